/*
 * Pairs a tune with a doodle channel and the list of drawing transactions for it, and replays one
 * transaction at a time onto the channel. The list passed in is stored by reference, not copied,
 * so additions made through addTransactions are seen by anything else holding that list, and the
 * reverse.
 */
package com.pelnonor.pandalibrary.classroom.bean;

import com.pelnonor.pandalibrary.classroom.doodle.DoodleChannel;
import com.pelnonor.pandalibrary.classroom.doodle.Transaction;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicAndDoodleBean implements Serializable {
    private MusicListBean.TunesBean mTunesBean;

    private DoodleChannel mDoodleChannel;

    private CopyOnWriteArrayList<Transaction> mTransactions;

    public MusicAndDoodleBean(MusicListBean.TunesBean tunesBean, DoodleChannel channel, CopyOnWriteArrayList<Transaction> transactionsList) {
        this.mTunesBean = tunesBean;
        this.mDoodleChannel = channel;
        this.mTransactions = transactionsList;
    }

    public MusicListBean.TunesBean getTunesBean() {
        return mTunesBean;
    }

    public DoodleChannel getDoodleChannel() {
        return mDoodleChannel;
    }

    public void setDoodleChannel(DoodleChannel doodleChannel) {
        mDoodleChannel = doodleChannel;
    }

    public CopyOnWriteArrayList<Transaction> getTransactions() {
        return mTransactions;
    }

    /**
     * Appends onto the stored list; if the constructor received null, this throws
     * NullPointerException.
     */
    public void addTransactions(CopyOnWriteArrayList<Transaction> transactions) {
        mTransactions.addAll(transactions);
    }

    /**
     * Type 1 starts, 2 continues and 3 ends a stroke; other types, and every type while the
     * channel is null, are ignored. Coordinates are scaled by x and y first, e.g. a stored x of 2
     * with an x of 10 reaches the channel as 20.
     */
    public void dispatchTransaction(final Transaction transaction, final int x, final int y) {
        // 在这里 指挥各种笔触函数
        switch (transaction.getType()) {
            case 1:
                if (mDoodleChannel != null) {
                    mDoodleChannel.startStroke(transaction.getX() * x, transaction.getY() * y);
                }
                break;
            case 2:
                if (mDoodleChannel != null) {
                    mDoodleChannel.continueStroke(transaction.getX() * x, transaction.getY() * y);
                }
                break;
            case 3:
                if (mDoodleChannel != null) {
                    mDoodleChannel.endStroke(transaction.getX() * x, transaction.getY() * y);
                }
                break;
            default:
                break;
        }
    }

}
