/*
 * Bundles one tune's metadata with a doodle channel and the drawing transactions recorded for it,
 * so all three can be serialized together. Transactions go into a copy-on-write list, so readers
 * can iterate over it while other code adds to it. updatePath replays one transaction onto the
 * channel after scaling its coordinates to the video size.
 */
package com.pelnonor.pandalibrary.classroom.model;

import com.pelnonor.pandalibrary.classroom.doodle.DoodleChannel;
import com.pelnonor.pandalibrary.classroom.doodle.Transaction;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicAndDoodleModel implements Serializable {
    private MusicListModel.TunesModel tunesModel;
    private DoodleChannel doodleChannel;
    /**
     * This list must be non-null before addTransaction or addTransactions is called, because both
     * dereference it directly.
     */
    private CopyOnWriteArrayList<Transaction> transactions;

    public MusicAndDoodleModel(MusicListModel.TunesModel tunesModel, DoodleChannel doodleChannel, CopyOnWriteArrayList<Transaction> transactions) {
        this.tunesModel = tunesModel;
        this.doodleChannel = doodleChannel;
        this.transactions = transactions;
    }

    public MusicListModel.TunesModel getTunesModel() {
        return tunesModel;
    }

    public DoodleChannel getDoodleChannel() {
        return doodleChannel;
    }

    public void setDoodleChannel(DoodleChannel doodleChannel) {
        this.doodleChannel = doodleChannel;
    }

    public CopyOnWriteArrayList<Transaction> getTransactions() {
        return transactions;
    }

    public void addTransactions(CopyOnWriteArrayList<Transaction> transactions) {
        this.transactions.addAll(transactions);
    }

    public void addTransaction(Transaction transaction) {
        this.transactions.add(transaction);

    }

    // 步骤 1: 按下, 2: 移动, 3: 抬起
    public void updatePath(Transaction transaction, int videoWidth, int videoHeight) {
        switch (transaction.getStep()) {
            case 1:
                if (doodleChannel != null)
                    doodleChannel.start(transaction.getX() * videoWidth, transaction.getY() * videoHeight);

                break;
            case 2:
                if (doodleChannel != null)
                    doodleChannel.move(transaction.getX() * videoWidth, transaction.getY() * videoHeight);
                break;

            case 3:
                if (doodleChannel != null)
                    doodleChannel.end(transaction.getX() * videoWidth, transaction.getY() * videoHeight);

                break;
        }
    }

}
