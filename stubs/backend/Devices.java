/*
 * Part of the backend replacement (see Backend.java): devices, owner accounts, member levels, suppliers, locks.
 */
package backend;

public class Devices {
    static void register(Backend b) {
    }
}
