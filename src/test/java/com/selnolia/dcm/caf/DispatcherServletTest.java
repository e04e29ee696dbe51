/*
 * Checks that dispatching an unregistered command name answers HTTP 404 and selects no view.
 */
package com.selnolia.dcm.caf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selnolia.test.Dispatch;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class DispatcherServletTest {

    @Test
    public void unknownCommandAnswersNotFound() throws Exception {
        Dispatch d = Dispatch.run(new MockHttpSession(), "NoSuchCommand");
        assertEquals(404, d.response.getStatus());
        assertNull(d.view());
    }
}
