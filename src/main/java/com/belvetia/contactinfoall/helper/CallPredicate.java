package com.belvetia.contactinfoall.helper;

import android.telecom.Call;


import java.io.Serializable;
import java.util.function.Predicate;

/**
 * Kind 0 matches calls whose phone number equals operand as a String. Any other kind matches
 * nothing.
 */
public final class CallPredicate implements Predicate {
    public final int kind;
    public final Serializable operand;

    public CallPredicate(int kind, Serializable operand) {
        this.kind = kind;
        this.operand = operand;
    }

    @Override
    public final boolean test(Object object) {
        switch (kind) {
            case 0:
                String number = CallHelper.getNumber((Call) object);
                // operand is the receiver, so a null number from getPhoneNumber gives false.
                return ((String) operand).equals(number);
            default:
                return false;
        }
    }
}
