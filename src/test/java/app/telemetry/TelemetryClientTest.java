/*
 * Drives TelemetryClient.submitTelemetry against a host service bound under Robolectric.
 * registerHost creates TelemetryHostService and tells the shadow application to answer a bind for
 * the start intent with that service's binder. Each test then submits an ItemList, idles the main
 * looper so the queued bind and delivery run, and inspects the returned Task and what the host
 * received. The success case compares the delivered list with ParcelablesTest.assertSameFields.
 */
package app.telemetry;

import static app.service.ParcelablesTest.assertSameFields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.service.ClientOptions;
import app.service.ConnectionDetails;
import app.service.ItemList;
import host.TelemetryHostService;

@RunWith(RobolectricTestRunner.class)
public class TelemetryClientTest {
    private static final String START = "com.google.android.gms.common.telemetry.service.START";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Registers the stand-in host service for the start action, as Android would resolve it. */
    private TelemetryHostService registerHost() {
        // The bind answer is keyed on this exact intent, with both its action and its package.
        Intent start = new Intent(START).setPackage("com.google.android.gms");
        TelemetryHostService host = Robolectric.buildService(TelemetryHostService.class, start).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(start,
                new ComponentName("com.google.android.gms", TelemetryHostService.class.getName()), host.onBind(start));
        return host;
    }

    @Test
    public void submitTelemetryHandsTheListToTheService() throws Exception {
        TelemetryHostService host = registerHost();
        ItemList list = new ItemList(1, null);
        list.addItem(new ConnectionDetails(1, 270, 2, 1_700_000_000_000L, 1_700_000_000_120L, "user@example.org", "cz.zallavex.repetimer", 0, 3));
        list.addItem(new ConnectionDetails(1, 271, 1, 1_700_000_005_000L, 1_700_000_006_500L, null, "cz.zallavex.repetimer", 8, 0));
        list.addItem(new ConnectionDetails(2, 272, 4, 1_700_000_010_000L, 1_700_000_010_001L, "other@example.org", "com.example.other", -1, 1));

        Task task = new TelemetryClient(app, new ClientOptions()).submitTelemetry(list);
        // The task is checked only after the main looper is idled, which runs the queued bind and
        // the call into the service.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(task.isSuccessful());
        // A single delivery shows that all three items go over in one call, as one list.
        assertEquals(1, host.received.size());
        assertSameFields(list, host.received.get(0));
    }

    @Test
    public void refusedBindFailsTheTask() {
        TelemetryHostService host = registerHost();
        // declareActionUnbindable makes binding to the start action fail even though a host is
        // registered for it.
        shadowOf(app).declareActionUnbindable(START);

        Task task = new TelemetryClient(app, new ClientOptions()).submitTelemetry(new ItemList(1, null));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(task.isComplete());
        assertFalse(task.isSuccessful());
        // A refused bind surfaces as an ApiException whose connection result is API_UNAVAILABLE,
        // and the host receives nothing.
        assertEquals(ConnectionResult.API_UNAVAILABLE, ((ApiException) task.getException()).getStatus().getConnectionResult().getErrorCode());
        assertTrue(host.received.isEmpty());
    }
}
