/*
 * Single-method interface whose mathWhile may throw InterruptedException to its caller.
 */
package lib.rgprotocol;

public interface MathWhile {
    void mathWhile() throws InterruptedException;
}
