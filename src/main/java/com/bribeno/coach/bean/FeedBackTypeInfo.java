package com.bribeno.coach.bean;

import com.bribeno.coach.widget.ChoiceFlexboxLayout;

/**
 * One feedback question type. The choice layout shows name and reports id as the selected value,
 * which is sent as the feedback's questionTypeId.
 */
public class FeedBackTypeInfo implements ChoiceFlexboxLayout.ChoiceItem {
    private String id;
    private String name;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getId() {
        return id;
    }
}
