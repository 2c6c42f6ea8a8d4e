package com.welvirix.smsnotifier;

import java.util.Arrays;

/**
 * Replacement for the maker's SMS-notifier library, which no registry serves.
 */
public class MsgOperatorFactory {

    public static MessageOperator createMessageOperator(String number, String... operators) {
        return new MessageOperator(number, Arrays.asList(operators));
    }
}
