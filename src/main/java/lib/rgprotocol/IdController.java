/*
 * Enum with exactly two constants, First and Second, and no behavior.
 */
package lib.rgprotocol;

public enum IdController {
    First, Second;
}
