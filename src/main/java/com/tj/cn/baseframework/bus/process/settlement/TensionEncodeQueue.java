/*
 * Keeps the newest TensionWithEncode samples in a fixed-size ring buffer and drops the oldest
 * sample when a new one arrives on a full queue. The array has one slot more than the requested
 * capacity; front == rear means empty and rear one slot behind front means full. toArray copies
 * the samples oldest first. avgEncode then picks an encoder reading from consecutive pairs and
 * empties the queue. getOffset returns the newest encoder reading and keeps the queue.
 */
package com.tj.cn.baseframework.bus.process.settlement;

import android.util.Log;

public class TensionEncodeQueue {
    private static final String TAG = TensionEncodeQueue.class.getSimpleName();
    private int maxSize;
    private int front = 0;
    private int rear = 0;
    private TensionWithEncode[] vector;

    public TensionEncodeQueue(int max) {
        // Example: max 3 gives maxSize 4. After three inserts rear is 3 and front 0, and (3 + 1) %
        // 4 == 0 marks the queue full.
        this.maxSize = max + 1;
        this.vector = new TensionWithEncode[this.maxSize];
        this.front = 0;
        this.rear = 0;
    }

    public float avgEncode() {
        float offset = 0f;
        try {
            // toArray throws on an empty queue; the catch logs it and 0 is returned.
            TensionWithEncode[] toArray = this.toArray();
            int length = toArray.length;
            if (length != 0) {
                TensionWithEncode K = null;
                TensionWithEncode KB = null;
                float middle = 0f;
                for (int i = 0; i < length - 1; i++) {
                    TensionWithEncode A = toArray[i];
                    TensionWithEncode B = toArray[i + 1];
                    // A is the older sample and B the newer one; a negative deltaEncode means the
                    // encoder reading rose from A to B.
                    float deltaEncode = A.getE() - B.getE();
                    float deltaTension = B.getT() - A.getT();
                    if (deltaEncode < 0) {
                        float dE = deltaEncode / A.getE();
                        float dT = deltaTension / A.getT();
                        // Example: A = (t 100, e 10) and B = (t 70, e 11) give dE = -0.1, dT =
                        // -0.3 and a ratio of 3. That pair qualifies.
                        if (dT / dE > 1) {
                            if (K != null) {
                                float heldDeltaTension = KB.getT() - K.getT();
                                // While a pair is held, a later qualifying pair with a larger
                                // tension change replaces it whatever its ratio. Otherwise a pair
                                // replaces it only with a higher ratio.
                                if (heldDeltaTension < deltaTension) {
                                    K = A;
                                    KB = B;
                                    middle = dT / dE;
                                    continue;
                                }
                            }
                            if (middle < (dT / dE)) {
                                K = A;
                                KB = B;
                                middle = dT / dE;
                            }
                        }
                    }
                }
                if(K!=null){
                    offset = K.getE();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() + "");
        } finally {
            // Clearing in finally means each call starts the next window empty, even after an
            // exception.
            this.clear();
        }
        // Returns the encoder reading of the older sample of the chosen pair, or 0 when no pair
        // qualified.
        return offset;
    }


    public float getOffset() {
        float offset = 0f;
        try {
            TensionWithEncode[] toArray = this.toArray();
            int length = toArray.length;
            if (length != 0) {
                TensionWithEncode B = toArray[length-1];
                offset = B.getE();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() + "");
        }
        return offset;
    }


    /**
     * Insert element to the Rear of the Queue.
     * If full, the oldest element is removed first.
     */
    public boolean EnQueue(TensionWithEncode element) {
        if (this.isFull()) {
            // Dropping the oldest first means EnQueue never fails and always returns true.
            this.DeQueue();
        }
        vector[rear % maxSize] = element;
        rear = (++rear % maxSize);
        return true;
    }

    /**
     * return element from Queue
     */
    public TensionWithEncode DeQueue() {
        if (this.isEmpty()) {
            throw new IllegalStateException("RecycleQueue is Empty");
        }
        TensionWithEncode value = vector[front % maxSize];
        // The slot is cleared so the queue no longer holds the removed sample.
        vector[front % maxSize] = null;
        //front at first is 0.
        front = ++front % maxSize;

        return value;
    }

    /**
     * clear
     */
    public void clear() {
        for (int i = 0; i < maxSize; i++) {
            vector[i] = null;
        }
        front = 0;
        rear = 0;
    }

    /**
     * max size
     */
    public int capacity() {
        return maxSize - 1;

    }

    /**
     * real size of the Queue
     */
    public int count() {
        // Adding maxSize keeps the difference non-negative after wrap-around: front 3, rear 1,
        // maxSize 4 gives 2.
        return (rear - front + maxSize) % maxSize;
    }

    /**
     * convert to array
     */
    public TensionWithEncode[] toArray() {
        if (this.isEmpty()) {
            throw new IllegalStateException("RecycleQueue is Empty");
        }
        int length = this.isFull() ? this.capacity() : this.count();
        TensionWithEncode[] dst = new TensionWithEncode[length];

        for (int i = front; i < front + length; ++i) {
            // The modulo wraps the read past the array end back to index 0.
            dst[i - front] = vector[i % maxSize];
        }
        return dst;
    }

    /**
     * whether the queue is full
     */
    public boolean isFull() {
        return front == ((rear + 1) % maxSize);
    }

    public boolean isEmpty() {
        return front == rear;
    }


}
