package net.jalnero.jmp.provisioning.resourcemgmt.shared;

import java.math.BigInteger;
import java.util.concurrent.atomic.AtomicLongArray;

public class NumberResourcePool {
    private AtomicLongArray used;
    private int size = 0;   // number of resources in the pool
    private int maxBitsPerItem = 64; // maximum number of bits per item in the "used" array

    public NumberResourcePool(int size) {
        // One extra word beyond size/64, so size 10 gives one word and size 128 gives three; bits
        // past size are never handed out as numbers.
        used = new AtomicLongArray(size/64+1);
        this.size = size;
    }

    /**
     * Returns the index of the lowest zero bit, scanning upward from bit 0; a word with all 64
     * bits set yields 64, never -1.
     */
    private int firstUnsetBit(long previousBits) {
        long i = 1;
        int newBit = 0;
        // Find the first bit that hasn't been set
        while (((i & previousBits) == i) && (newBit < maxBitsPerItem)) {
            i <<= 1;
            ++newBit;
        }
        return newBit;
    }

    public BigInteger getNumberResource() {
        int i=0;
        long previousBits;
        int availableNum;
        long newBits;
        // Lock-free claim: read a word, pick its lowest free bit, and retry until compareAndSet
        // succeeds, so two callers never take the same bit.
        do {
            // Get the bits for the i-th request pool
            previousBits = used.get(i);
            // Find an unset bit
            availableNum = firstUnsetBit(previousBits);

            // If there is no available number in this request pool or if we
            // have exceeded the maximum bit position, check another request pool
            if ((availableNum == -1) || (availableNum >= maxBitsPerItem)) {
                // After a full word the loop skips the compareAndSet and rereads the next word.
                i++;
                if (i >= used.length()) {
                    // All request pools have been exhausted, return null
                    return null;
                }
            }

            // Set the bitString
            newBits = previousBits | (1L << availableNum);

            // Attempt to atomically save the new bitString
        } while((availableNum >= maxBitsPerItem) || !used.compareAndSet(i, previousBits, newBits));
        // Compute the request ID
        int result = i*64+availableNum;

        // The bit stays set when result is past size, so numbers beyond the pool are marked used
        // and not offered again.
        if (result >= this.size) {
            return null;
        }

        // Numbers are 1-based: bit 0 of word 0 is number 1.
        return BigInteger.valueOf(result+1);
    }

    public void returnNumberResouce(BigInteger numResource) {
        // Maps a 1-based number back to its bit, e.g. 70 gives num 69, word 1, bit 5.
        int num = numResource.intValue() - 1;

        int index = num / 64;
        int bitNo = num - (index * 64);

        long previousBits;
        long newBits;
        do {
            // Get the bits for the i-th request pool
            previousBits = used.get(index);
            // Clear the bit of the returned number
            newBits = previousBits & ~(1L << bitNo);

            // Attempt to atomically save the new bitString
        } while(!used.compareAndSet(index, previousBits, newBits));
    }

    /**
     * Marks a number as taken so getNumberResource skips it; uses the same 1-based mapping as
     * returnNumberResouce.
     */
    public void setNumberResouce(BigInteger numResource) {
        int num = numResource.intValue() - 1;

        int index = num / 64;
        int bitNo = num - (index * 64);

        long previousBits;
        long newBits;
        do {
            // Get the bits for the i-th request pool
            previousBits = used.get(index);
            // Set the bit of the given number
            newBits = previousBits | (1L << bitNo);

            // Atomically save the new bitString and ensure
            // that it's what was previously there.
        } while(!used.compareAndSet(index, previousBits, newBits));
    }

    /**
     * Prints 1 to 10 for a pool of ten, then numbers without 20, then the reused numbers 10 and
     * 70.
     */
    public static void main(String[] args) {
        // Test with exceeding the number endpoints
        NumberResourcePool p = new NumberResourcePool(10);
        BigInteger r = p.getNumberResource();
        while (r != null) {
            System.out.print(r.intValue()+" ");
            r = p.getNumberResource();
        }
        System.out.println();

        // Test with setting number endpoints and return numbers back
        p = new NumberResourcePool(100);
        r = p.getNumberResource();
        p.setNumberResouce(BigInteger.valueOf(20));
        while (r != null) {
            System.out.print(r.intValue()+" ");
            r = p.getNumberResource();
        }
        System.out.println();
        p.returnNumberResouce(BigInteger.valueOf(70));
        p.returnNumberResouce(BigInteger.valueOf(10));
        r = p.getNumberResource();
        while (r != null) {
            System.out.print(r.intValue()+" ");
            r = p.getNumberResource();
        }
    }
}
