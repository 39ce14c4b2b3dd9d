/* Stand-in for the MSA device-id SDK (not served here): the ids that the service reports. */
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
