package com.jalnelix.android.wdb.follow.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnelix.android.wdb.follow.model.FilterType;

import org.junit.Test;

import java.util.Arrays;

/** The feed filter: each filter's card types and back, as the tab's filter switch relies on. */
public class FeelFlowRequestTest {

    @Test
    public void filterTypesRoundTripThroughTheirCardTypes() {
        // ACTIVITY maps to exactly these card types in this order. ALL maps to an empty list.
        assertEquals(Arrays.asList(40, 41, 42, 103), FeelFlowRequest.getFilterByType(FilterType.ACTIVITY));
        assertTrue(FeelFlowRequest.getFilterByType(FilterType.ALL).isEmpty());
        // Each filter's list must map back to that filter, so no two filters may share a list.
        for (FilterType type : new FilterType[]{FilterType.SXCX, FilterType.NOTEIMG, FilterType.ACTIVITY,
                FilterType.VIDEO, FilterType.BUYER_REC}) {
            assertEquals(type, FeelFlowRequest.getFilterByList(FeelFlowRequest.getFilterByType(type)));
        }
        // a list that matches no filter, or only part of one, is the whole feed
        assertEquals(FilterType.ALL, FeelFlowRequest.getFilterByList(Arrays.asList(0, 10, 6)));
        // null gives ALL as well.
        assertEquals(FilterType.ALL, FeelFlowRequest.getFilterByList(null));
    }
}
