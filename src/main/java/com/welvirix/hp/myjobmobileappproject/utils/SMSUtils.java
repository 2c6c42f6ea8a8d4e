/*
 * Supplies fixed operator setups for SMS and USSD sign-up. Each method builds one MessageOperator
 * through MsgOperatorFactory, sets its message, charge text and alert prompt, and returns it in a
 * new single-element list. Nothing is shared between the methods, so they can be called in any
 * order, and each call returns a new list.
 */
package com.welvirix.hp.myjobmobileappproject.utils;

import com.welvirix.smsnotifier.MessageOperator;
import com.welvirix.smsnotifier.MsgOperatorFactory;

import java.util.ArrayList;
import java.util.List;

public class SMSUtils {

    public static List<MessageOperator> getMessageOperatorsForMYJOB(){

        List<MessageOperator> list = new ArrayList<MessageOperator>();

        MessageOperator operatorConfig1 = MsgOperatorFactory.createMessageOperator("77002","SRI DIALOG","DIALOG","413002","Airtel","Hutch","Etisalat");
        operatorConfig1.setSmsMsg("REG MYJOB");
        operatorConfig1.setCharge("2LKR +Tax P/D");
        operatorConfig1.setAlertMsg("Do you like to receive instant sms alerts about IT Job opportunities ?");

        list.add(operatorConfig1);

        return list;
    }

    public static List<MessageOperator> getMessageOperatorsForRAKIYA(){

        List<MessageOperator> list = new ArrayList<MessageOperator>();

        // Same shape as the method above, but with a single operator label, a higher charge text
        // and a Sinhala alert prompt.
        MessageOperator operatorConfig1 = MsgOperatorFactory.createMessageOperator("77011","Mobitel");
        operatorConfig1.setSmsMsg("REG myjob");
        operatorConfig1.setCharge("5LKR + Tax");
        operatorConfig1.setAlertMsg("රැකියා පුරප්පාඩු ගැන එසැනින් SMS මගින් දැන ගැනීමට කැමතිද?");

        list.add(operatorConfig1);

        return list;
    }

    public static List<MessageOperator>  getUSSDOperators(){
        List<MessageOperator> list = new ArrayList<MessageOperator>();

        MessageOperator operatorConfig1 = MsgOperatorFactory.createMessageOperator("","SRI DIALOG","DIALOG","413002","Hutch");
        operatorConfig1.setCharge("5LKR +Tax P/D");
        operatorConfig1.setAlertMsg("Rakiya awastha esanin sms magin dana ganeemata kamathida?");
        // Here the message field holds a dial string rather than SMS text, and the first factory
        // argument is left empty.
        operatorConfig1.setSmsMsg("#780*170#");

        list.add(operatorConfig1);

        return list;
    }
}
