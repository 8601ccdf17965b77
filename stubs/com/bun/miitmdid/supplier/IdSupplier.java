// Stand-in for the MSA OAID SDK's IdSupplier (com.bun.miitmdid.supplier, not served): the ids handed to
// IIdentifierListener; the stand-in carries an OAID only.
package com.bun.miitmdid.supplier;

public class IdSupplier {
    private final String oaid;

    public IdSupplier(String oaid) {
        this.oaid = oaid;
    }

    public String getOAID() {
        return oaid;
    }
}
