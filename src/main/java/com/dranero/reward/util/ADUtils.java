/*
 * Maps an ADType to a numeric code through a switch over the enum.
 */
package com.dranero.reward.util;

import com.dranero.reward.type.ADType;

public class ADUtils {

    public static int getADType(ADType type ){
        // Starts at 0, which is returned for null and for any constant without a case, such as
        // AD_ACTIVITY; for example, AD_INSERT gives 7.
        int value=0;
        if(type!=null){
            switch (type){
                case AD_SPLASH:
                    value=1;
                    break;
                case AD_BANNER:
                    value=2;
                    break;
                case AD_ICON:
                    value=3;
                    break;
                case AD_INSERT:
                    value=7;
                    break;
                case AD_OUTPUT:
                    value=8;
                    break;
            }
        }

        return value;
    }
}
