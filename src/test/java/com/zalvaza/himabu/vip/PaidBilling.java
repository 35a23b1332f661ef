package com.zalvaza.himabu.vip;

import static kotlin.jvm.JvmClassMappingKt.getKotlinClass;

import android.app.Activity;
import android.content.Context;
import com.zalvaza.himabu.iap.IabHelper;
import com.zalvaza.himabu.iap.Purchase;
import com.zalvaza.himabu.iap.PurchaseResult;
import org.koin.dsl.definition.BeanDefinition;
import org.koin.dsl.definition.Kind;
import org.koin.standalone.StandAloneContext;
import org.robolectric.RuntimeEnvironment;
import stubs.server.PlayStore;
import stubs.server.StubServer;

/**
 * For tests only: a billing helper whose store takes the payment (the app's own helper answers unpaid). The test puts
 * it into the started app's Koin context; the purchase it reports is one the stub server's PlayStore made.
 */
public class PaidBilling extends IabHelper {
    private final StubServer server;

    private PaidBilling(Context context, StubServer server) {
        super(context, "test store key");
        this.server = server;
    }

    /** From now on the app's billing screens get this helper. */
    public static void install(StubServer server) {
        StandAloneContext.INSTANCE.getKoinContext().getInstanceRegistry().declare(new BeanDefinition<>("",
                getKotlinClass(IabHelper.class), Kind.Factory, false, true,
                params -> new PaidBilling(RuntimeEnvironment.getApplication(), server)), true);
    }

    @Override public void startSetup(OnSetupFinishedListener listener) {
        setSetupDone(true);
        listener.onSetupFinished(new PurchaseResult(BILLING_RESPONSE_RESULT_OK, "Setup successful"));
    }

    @Override public void launchPurchaseFlow(Activity activity, String sku, int requestCode, BillingListener listener,
                                             String payload) {
        String[] bought = PlayStore.buy(server, sku);
        listener.onPurchaseFinished(new PurchaseResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                new Purchase(bought[0], sku, "store signature", bought[1]));
    }
}
