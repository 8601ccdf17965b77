/*
 * Declares two empty package-private nested interfaces, Login and Home.
 */
package com.zendera.module_base.burypoint;

public class BusyConstant {
    interface Login{

    }
    interface Home{

    }
}
