/*
 * Drives API calls into their failure answers and checks how the shared error handling reacts. A
 * stopped server gives the network error text. Codes 1 to 3 (unknown passenger, not bound, bound
 * elsewhere) clear the passenger from the session and the local database, finish the calling
 * screen and start phone binding, and never call back. The holiday answers become either the
 * no-service text or a raw tag that the Apm-suffixed calls pass through.
 */
package com.calrevo.hk.srbp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.calrevo.hk.backend.BackendServer;
import com.calrevo.hk.common.pojo.FlightDetail;
import com.calrevo.hk.common.pojo.RouteDetail;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.ui.binding.UserBindingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

/** The error paths every API answer goes through. */
public class SimpleBaseObserverImplTest extends AppTest {

    private final API api = API.getInstance();

    @Test
    public void networkErrorGivesTheNetworkText() throws Exception {
        // With the server stopped the request cannot connect. A new server is started afterwards
        // so the server field points to a running one again.
        server.stop();
        assertEquals(app.getString(R.string.error_network), ApiTest.<List<RouteDetail>>await(cb -> api.getAllRoutes(app, "-1", cb)).error);
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @Test
    public void codes1To3ClearTheUserAndOpenPhoneBinding() {
        for (int code = 1; code <= 3; code++) {
            bindPassenger("91234567");
            // The passenger is also saved to the local database, so that clearing it can be
            // checked below.
            app.getDbManager().createOrUpdateUser(AppSessionData.systemParam.getPassengerInfo());
            // Code 1 comes from asking about P9999, which does not exist. Code 2 comes from
            // clearing the server's device id. Code 3 comes from binding the number to another
            // device.
            if (code == 2) {
                server.passengers.get("P0001").deviceId = null;
            } else if (code == 3) {
                server.bind("another-device", "91234567");
            }
            // A real screen is passed as the context because the error handling finishes it and
            // starts the next screen from it.
            UserBindingActivity screen = Robolectric.buildActivity(UserBindingActivity.class).setup().get();
            ApiTest.Res<Boolean> res = new ApiTest.Res<>();
            api.checkAllowApm(screen, code == 1 ? "P9999" : "P0001", res);
            waitUntil(screen::isFinishing);
            // On these codes the callback is never called, so done stays false.
            assertFalse(res.done);
            assertNull(AppSessionData.systemParam.getPassengerInfo());
            assertNull(app.getDbManager().findUser());
            assertEquals(UserBindingActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        }
    }

    @Test
    public void holidayAnswersWithAndWithoutTheApmTag() {
        loadSystemParams();
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Hong_Kong"));
        // The test expects today plus three days to be a server holiday.
        String holiday = today.plusDays(3).format(DateTimeFormatter.BASIC_ISO_DATE);
        assertEquals(app.getString(R.string.common_noservice), ApiTest.<List<FlightDetail>>await(cb -> api.getFlights(app, "R02", 0, holiday, cb)).error);
        // The Apm variant does not translate the holiday answer. It passes the raw tag holiday
        // through as the error.
        assertEquals("holiday", ApiTest.<List<FlightDetail>>await(cb -> api.getFlightsApm(app, "R02", 0, holiday, cb)).error);

        // With today not a holiday the Apm time sync succeeds. With today added it fails with
        // isHoliday, while the plain syncSystemTime still returns a time.
        server.holidays.remove(today);
        assertNull(ApiTest.<Long>await(cb -> api.syncSystemTimeByApm(app, cb)).error);
        server.holidays.add(today);
        assertEquals("isHoliday", ApiTest.<Long>await(cb -> api.syncSystemTimeByApm(app, cb)).error);
        assertNotNull(ApiTest.<Long>await(cb -> api.syncSystemTime(app, cb)).data);
    }
}
