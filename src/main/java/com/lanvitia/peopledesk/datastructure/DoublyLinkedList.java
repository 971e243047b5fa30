package com.lanvitia.peopledesk.datastructure;

import android.util.Log;

/**
 * A doubly linked list of ints, appended at the tail. The survey pager keeps one node per page,
 * holding the index of the page's first question, and walks it forwards and back.
 */
public class DoublyLinkedList {

    private static final String TAG = "DoublyLinkedList";

    private Node head = null;
    private Node tail = null;
    private int size = 0;

    public static class Node {
        private final int data;
        private Node previous;
        private Node next;

        Node(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }

        public Node getPrevious() {
            return previous;
        }

        public Node getNext() {
            return next;
        }
    }

    /**
     * Appends a node holding data.
     */
    public void addNode(int data) {
        Node node = new Node(data);
        if (head == null) {
            head = node;
        } else {
            tail.next = node;
            node.previous = tail;
        }
        tail = node;
        size++;
    }

    public Node getHead() {
        return head;
    }

    public int size() {
        return size;
    }

    /**
     * Logs the values from head to tail.
     */
    public void display() {
        StringBuilder builder = new StringBuilder();
        for (Node node = head; node != null; node = node.next) {
            if (builder.length() > 0) {
                builder.append(" <-> ");
            }
            builder.append(node.data);
        }
        Log.d(TAG, builder.length() == 0 ? "empty" : builder.toString());
    }
}
