package com.melrodor.android;

import com.melrodor.android.dbhelper.LocalTheDezineDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void theCallLogGivesTheTimeOfTheCallThirtyBackAndEmptiesOnDelete() {
        LocalTheDezineDB db = new LocalTheDezineDB(RuntimeEnvironment.getApplication());
        for (int count = 1; count <= 31; count++) {
            db.insertDataBusineddSirectory(count, 1000L * count);
        }
        assertEquals(31, db.getTotalRowCount());
        assertEquals(1000L, db.getCallClickedCountMinusTEN(db.getCallClickedCount() - 30));
        db.DeleteBusinessCallCount();
        assertEquals(0, db.getTotalRowCount());
        db.CloseDB();
    }
}
