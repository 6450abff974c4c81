package com.my.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SdkConfig;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void settingsApplied() {
        assertEquals("main", SdkConfig.getInstance().getChannelId());
    }
}
