package com.lanvitia.peopledesk.beats.beatoffline.offlinedatasync;

import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.RetailImageEntity;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The one queue of offline retail images waiting for upload, shared by every run of
 * SyncImageWorkManager: a run fills it from the database, uploads its head, and removes the head
 * once the server has it. Safe to use from the worker's and the network callbacks' threads.
 */
public class UploadImageQueue {

    private static final Queue<RetailImageEntity> QUEUE = new ConcurrentLinkedQueue<>();

    private UploadImageQueue() {
    }

    public static Queue<RetailImageEntity> getQueue() {
        return QUEUE;
    }
}
