/*
 * Checks how CommonConfiguration.getCommonAPIProvider chooses classes from settings. The provider
 * and the process-metrology delegate are the classes named in APPLICATION_COMMON.API_PROVIDER and
 * APPLICATION_COMMON.DELEGATE_PROCESSMETROLOGY, and a blank, unknown or wrong-type name gives the
 * default class instead. Custom APIs are looked up by the names in CUSTOM_API_LIST. Each
 * CommonFixture.set also drops the caches, so the next provider reads the new value, and restore
 * puts the settings back after every test.
 */
package PrireDex.PeakPerformance.Common.API.Provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import PrireDex.PeakPerformance.Common.API.Transaction.DefaultDelegateProcessMetrology;
import PrireDex.PeakPerformance.Common.CommonFixture;
import PrireDex.PeakPerformance.Common.Configuration.CommonConfiguration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CommonAPIProviderTest {
    /**
     * Empty subclasses, so the class of the result alone shows whether the configured name or the
     * fallback was used.
     */
    public static class CustomProvider extends DefaultCommonAPIProvider {
    }

    public static class CustomDelegate extends DefaultDelegateProcessMetrology {
    }

    @AfterEach
    void restore() {
        CommonFixture.restore();
    }

    @Test
    void providerIsTheConfiguredClassElseTheDefault() {
        CommonFixture.set("APPLICATION_COMMON.API_PROVIDER", CustomProvider.class.getName());
        assertInstanceOf(CustomProvider.class, CommonConfiguration.getCommonAPIProvider("TEST", "TEST"));

        CommonFixture.set("APPLICATION_COMMON.API_PROVIDER", "no.such.Provider");
        // assertEquals on getClass is needed here, because a CustomProvider would also pass an
        // instanceof check against the default class.
        assertEquals(DefaultCommonAPIProvider.class, CommonConfiguration.getCommonAPIProvider("TEST", "TEST").getClass());
    }

    @Test
    void delegateIsTheConfiguredClassElseTheDefault() {
        CommonFixture.set("APPLICATION_COMMON.DELEGATE_PROCESSMETROLOGY", CustomDelegate.class.getName());
        assertInstanceOf(CustomDelegate.class,
                CommonConfiguration.getCommonAPIProvider("TEST", "TEST").getDelegateProcessMetrology());

        CommonFixture.set("APPLICATION_COMMON.DELEGATE_PROCESSMETROLOGY", "");
        assertEquals(DefaultDelegateProcessMetrology.class,
                CommonConfiguration.getCommonAPIProvider("TEST", "TEST").getDelegateProcessMetrology().getClass());

        CommonFixture.set("APPLICATION_COMMON.DELEGATE_PROCESSMETROLOGY", "no.such.Delegate");
        assertEquals(DefaultDelegateProcessMetrology.class,
                CommonConfiguration.getCommonAPIProvider("TEST", "TEST").getDelegateProcessMetrology().getClass());

        // A class that is no delegate fails the cast and falls back too.
        CommonFixture.set("APPLICATION_COMMON.DELEGATE_PROCESSMETROLOGY", "java.util.ArrayList");
        assertEquals(DefaultDelegateProcessMetrology.class,
                CommonConfiguration.getCommonAPIProvider("TEST", "TEST").getDelegateProcessMetrology().getClass());
    }

    @Test
    void customApiIsANewInstanceOfItsClassAndNullWhenNotRegistered() {
        // LINK_API's own class setting comes from the settings file; this test sets only the list
        // and a blank EMPTY_API.
        CommonFixture.set("APPLICATION_COMMON.CUSTOM_API_LIST", "LINK_API,EMPTY_API");
        CommonFixture.set("APPLICATION_COMMON.EMPTY_API", "");
        AbstractCommonAPIProvider l_provider = CommonConfiguration.getCommonAPIProvider("TEST", "TEST");

        Object l_api = l_provider.getCustomAPI("LINK_API");
        assertInstanceOf(DefaultDelegateProcessMetrology.class, l_api);
        // Not the same object, so each getCustomAPI call makes a new instance.
        assertNotSame(l_api, l_provider.getCustomAPI("LINK_API"));
        // Both are null: EMPTY_API is listed but names no class, and UNKNOWN_API is not in the
        // list at all.
        assertNull(l_provider.getCustomAPI("EMPTY_API"));
        assertNull(l_provider.getCustomAPI("UNKNOWN_API"));
    }
}
