/*
 * Each case builds the checker with a chosen advertising-id source and reads results by blocking
 * gets or direct apply calls.
 */
package app.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import io.reactivex.Maybe;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.HttpException;
import retrofit2.Response;

/** The id-card check's user id and its user lookup fallback; no request leaves the test. */
public class IdCardCheckerTest {
    private static IdCardChecker checker(Maybe<String> advertisingId) {
        return new IdCardChecker(false, "himabu", "device-1", advertisingId);
    }

    private static HttpException http(int code) {
        // Response.error needs a body, and an empty one suffices for an exception that carries
        // only the status code.
        return new HttpException(Response.error(code, ResponseBody.create(null, "")));
    }

    @Test public void auuidIsTheAdvertisingIdElseAppNameAndDeviceUuid() {
        assertEquals("ad-1", checker(Maybe.just("ad-1")).getAuuidSource().blockingGet());
        // When the id source is empty or fails, the result is the app name joined directly to the
        // device uuid, with no separator.
        assertEquals("himabudevice-1", checker(Maybe.<String>empty()).getAuuidSource().blockingGet());
        assertEquals("himabudevice-1", checker(Maybe.<String>error(new IllegalStateException())).getAuuidSource().blockingGet());
    }

    @Test public void onlyNotFoundCreatesTheUser() throws Exception {
        CreateUserOnNotFound onError = new CreateUserOnNotFound(new FetchUserMapper(checker(Maybe.just("ad-1"))), "ad-1");
        // Only a 404 maps to a value, while a 500 is rethrown as the very same instance, which
        // assertSame checks.
        assertNotNull(onError.apply(http(404)));
        HttpException serverError = http(500);
        try {
            onError.apply(serverError);
            fail();
        } catch (HttpException e) {
            assertSame(serverError, e);
        }
    }
}
