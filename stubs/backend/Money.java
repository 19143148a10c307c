/*
 * Part of the backend replacement (see Backend.java): top-up orders, payments, prices and dispensing water.
 */
package backend;

public class Money {
    static void register(Backend b) {
    }
}
