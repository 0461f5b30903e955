/*
 * Pairs a tune with a DoodleChannel and the ordered list of DoodleModel events drawn on it. Events
 * are appended with addTransaction or addTransactions, and updatePath replays a single event onto
 * the channel. paintBack trims the list back to the last pen-down, removeLabel drops matching
 * label records, and clearDoodle empties both the list and the canvas. Because the list is a
 * CopyOnWriteArrayList, each mutation copies the backing array while iteration works on a
 * snapshot.
 */
package com.pelnonor.core.component.staff.doodle.model;

import com.pelnonor.core.component.staff.doodle.doodleview.DoodleChannel;
import com.pelnonor.pandalibrary.classroom.model.MusicListModel;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

public class StaffModel implements Serializable {
    private MusicListModel.TunesModel tunesModel;
    private DoodleChannel doodleChannel;
    private CopyOnWriteArrayList<DoodleModel> doodleModels;
    private int width;
    private int height;

    public StaffModel(MusicListModel.TunesModel tunesModel, DoodleChannel doodleChannel, CopyOnWriteArrayList<DoodleModel> doodleModels) {
        this.tunesModel = tunesModel;
        this.doodleChannel = doodleChannel;
        this.doodleModels = doodleModels;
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

    public CopyOnWriteArrayList<DoodleModel> getDoodleModels() {
        return doodleModels;
    }

    /**
     * addAll copies the backing array once for the whole batch, instead of once per element as
     * repeated addTransaction calls would.
     */
    public void addTransactions(CopyOnWriteArrayList<DoodleModel> copyOnWriteArrayList){
        this.doodleModels.addAll(copyOnWriteArrayList);
    }
    public void addTransaction(DoodleModel transaction){
        doodleModels.add(transaction);
    }

    // 3000-3002: 画笔起/移/止（通道0），3012-3014: 同上（通道1）
    public void updatePath(DoodleModel doodlemodel,int width,int height){
        // Coordinates are scaled by the arguments, not the stored fields: step 3013 with x 0.5 and
        // y 0.2 on a 1000 by 500 canvas calls move(500, 100, 1). Any other step code does nothing.
        int step=doodlemodel.getStep();
        switch (step){
            case 3000: {
                if (doodleChannel != null) {
                    doodleChannel.start(doodlemodel.getX() * width, doodlemodel.getY() * height,0);
                }
                break;
            }
            case 3001: {
                if (doodleChannel != null) {
                    doodleChannel.move(doodlemodel.getX() * width, doodlemodel.getY() * height,0);
                }
                break;
            }
            case 3002: {
                if (doodleChannel != null) {
                    doodleChannel.end(doodlemodel.getX() * width, doodlemodel.getY() * height,0);
                }
                break;
            }
            case 3012: {
                if (doodleChannel != null) {
                    doodleChannel.start(doodlemodel.getX() * width, doodlemodel.getY() * height,1);
                }
                break;
            }
            case 3013: {
                if (doodleChannel != null) {
                    doodleChannel.move(doodlemodel.getX() * width, doodlemodel.getY() * height,1);
                }
                break;
            }
            case 3014: {
                if (doodleChannel != null) {
                    doodleChannel.end(doodlemodel.getX() * width, doodlemodel.getY() * height,1);
                }
                break;
            }

        }
    }
    // 从末尾撤销到最近一次起笔（3000），跳过标签和通道1的记录
    public void paintBack(){
        // Walking backwards keeps each index valid after a removal. With [3000, 3001, 3010, 3001,
        // 3002], the 3002 and the 3001 go, the 3010 stays, then the 3001 and the 3000 go and the
        // loop stops, leaving [3010]. If the list has no 3000, every record outside the skipped
        // codes is removed.
        if (!doodleModels.isEmpty()){
            for (int i = doodleModels.size() - 1; i >= 0; i--) {
                int steps=doodleModels.get(i).getStep();
                if (steps!=3010&& steps!=3011&&steps!=3015&&
                        steps!=3012&&steps!=3013&&steps!=3014
                ){
                    doodleModels.remove(i);
                    if (steps==3000){
                        break;
                    }

                }
            }
        }

    }
    public void clearDoodle(float screen_width,float screen_height) {
        if (null != doodleModels && !doodleModels.isEmpty()){
            doodleModels.clear();
        }
        // The channel is reset before initCanvas receives the new screen size.
        if (null != doodleChannel) {
            doodleChannel.reset();
            doodleChannel.initCanvas(screen_width,screen_height);
        }
    }
    public void removeLabel(DoodleModel doodleModel) {
        if (null != doodleModels && !doodleModels.isEmpty()){
            // Removing inside this for-each does not throw, because the iterator walks a snapshot.
            // Every step-3010 record with a matching labelId is removed, not just the first.
            for (DoodleModel doodle:doodleModels
                    ) {
                if (doodle.getStep()==3010 && doodle.getLabelId()==doodleModel.getLabelId()){
                    this.doodleModels.remove(doodle);
                }
            }
        }
    }

    /**
     * This is zero until setWidth is called, and updatePath never reads it.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
