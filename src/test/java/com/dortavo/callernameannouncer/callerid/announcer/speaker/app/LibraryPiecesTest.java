/*
 * Checks library classes bundled with the app one at a time, each test building one piece directly
 * and reading the result back through that piece's own fields and methods. Robolectric supplies
 * the Android framework, so views, parcels, binders, the main looper and the package manager
 * behave as on a device, and app() comes from AppTestSupport. Tests share no state: each one makes
 * its own loggers, buses, parcels, temporary files and encoders. The encoder tests share the Inner
 * and Outer classes and the field helper, which tags a descriptor with a protobuf field number.
 * The topics tests share platformTopics and askTopics, which send a request through the androidx
 * future wrapper to a stubbed platform service.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import ads.bridge.AdSignalContext;
import ads.bridge.QueueRunnable;
import ads.bridge.SignalTask;
import ads.identifier.AdvertisingIdProxy;

import androidx.appcompat.widget.PendingPostQueue;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.chip.ChipOutlineProvider;
import app.definition.DefinitionParameters;
import app.protobuf.CountingOutputStream;
import app.protobuf.EncoderContext;
import app.protobuf.ProtobufEncoder;
import app.protobuf.ProtobufFieldImpl;
import app.protobuf.ProtobufWriter;
import app.provider.ProvidedInstance;
import app.provider.ProviderFactory;
import app.savedstate.ExtendableSavedState;
import app.resources.PackageNameHelper;

import com.android.adservices.ServiceBinder;
import com.facebook.soloader.ApkLibsSoSource;
import com.facebook.soloader.ElfFileChannel;
import com.google.android.gms.internal.ads.ga2;
import com.google.android.gms.internal.ads.h41;
import com.google.android.gms.internal.ads.hx1;
import com.google.android.gms.internal.ads.ia0;
import com.google.android.gms.internal.ads.jx1;
import com.google.android.gms.internal.ads.kl;
import com.google.android.gms.internal.ads.l11;
import com.google.android.gms.internal.ads.lk1;
import com.google.android.gms.internal.ads.ll;
import com.google.android.gms.internal.ads.mk1;
import com.google.android.gms.internal.ads.nc0;
import com.google.android.gms.internal.ads.oo0;
import com.google.android.gms.internal.ads.q60;
import com.google.android.gms.internal.ads.qi1;
import com.google.android.gms.internal.ads.th1;
import com.google.android.gms.internal.ads.w00;
import com.google.android.gms.internal.ads.w50;
import com.google.android.gms.internal.ads.g20;
import com.google.android.gms.internal.ads.yt0;
import com.google.android.gms.internal.ads.zh1;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.navigation.NavigationView;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;

import events.ActionEvent;
import events.PendingPost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import kotlin.jvm.internal.Reflection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import topics.TopicsManagerFutures;
import topics.platform.Api33TopicsManager;

import ui.navigation.NavigationInsetListener;
import ui.ripple.RippleUtils;
import ui.shadow.ShadowDrawer;
import util.exception.ThrowableSuppressor;
import util.log.Level;
import util.log.Logger;
import util.log.NoOpLogger;

/** Library pieces that came with the app (issue 12): each through its own code. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest extends AppTestSupport {

    // ---- util.log, app.definition, util.exception

    @Test
    public void loggerEmitsOnlyAtOrAboveItsLevel() {
        // Collects every emitted line as level plus text so that both the order of calls and the
        // level that passed the threshold can be checked.
        List<String> emitted = new ArrayList<>();
        // WARNING is the threshold. debug and INFO fall below it and must never reach emit, while
        // WARNING and ERROR pass, so exactly two entries are expected, in call order.
        Logger logger = new Logger(Level.WARNING) {
            @Override
            public void emit(Level level, String str) {
                // The expected strings such as WARNING:w assume a Level prints as its constant
                // name.
                emitted.add(level + ":" + str);
            }
        };
        // debug goes through the same threshold as logIfEnabled, so at WARNING it is dropped.
        logger.debug("d");
        logger.logIfEnabled(Level.INFO, "i");
        logger.logIfEnabled(Level.WARNING, "w");
        logger.logIfEnabled(Level.ERROR, "e");
        assertEquals(Arrays.asList("WARNING:w", "ERROR:e"), emitted);
        // NoOpLogger must report nothing as loggable, not even ERROR.
        assertFalse(new NoOpLogger().isLoggable(Level.ERROR));
    }

    /**
     * Trace of the cursor: items are name and then 7. Asking for Integer first gives null because
     * the head item is a String, and the cursor does not move. Asking for String then gives name,
     * asking for Integer gives 7, and asking again still gives 7.
     */
    @Test
    public void definitionParametersGiveMatchesInOrderAndStayOnTheLast() {
        DefinitionParameters params = new DefinitionParameters();
        params.items.add("name");
        params.items.add(7);
        // Matching never skips ahead: the 7 further down the list is not returned while a String
        // sits at the current position.
        assertNull(params.nextMatch(Reflection.getOrCreateKotlinClass(Integer.class)));
        assertEquals("name", params.nextMatch(Reflection.getOrCreateKotlinClass(String.class)));
        assertEquals(7, params.nextMatch(Reflection.getOrCreateKotlinClass(Integer.class)));
        // Once the cursor reaches the last item it stays there, so repeated requests keep
        // returning 7 instead of running off the end.
        assertEquals(7, params.nextMatch(Reflection.getOrCreateKotlinClass(Integer.class)));
        assertEquals("DefinitionParameters[name, 7]", params.toString());
        // A list with no items answers null rather than throwing.
        assertNull(new DefinitionParameters().nextMatch(Reflection.getOrCreateKotlinClass(String.class)));
    }

    @Test
    public void throwableSuppressorAddsTheSuppressedException() {
        Exception cause = new Exception("cause");
        Exception other = new IllegalStateException("other");
        // The second exception must end up in the first one's JDK suppressed list, where it is the
        // only entry and so sits at index 0.
        new ThrowableSuppressor().addSuppressed(cause, other);
        assertSame(other, cause.getSuppressed()[0]);
    }

    // ---- Material / AndroidX pieces

    @Test
    public void rippleColoursDoubleTheAlphaOfTheStateColour() {
        // Two entries: pressed maps to red with alpha 0x40, and the empty state set maps to green
        // with alpha 0xC8. An empty set matches any state, so it is the fallback for every state
        // other than pressed.
        ColorStateList colours = new ColorStateList(
                new int[][]{RippleUtils.PRESSED_STATE_SET, new int[0]}, new int[]{0x40FF0000, 0xC800FF00});
        // Pressed: alpha 0x40 doubled is 0x80, and the RGB part is unchanged.
        assertEquals(0x80FF0000, RippleUtils.getStateColor(colours, RippleUtils.PRESSED_STATE_SET));
        // Selected falls through to 0xC800FF00. Doubling 0xC8 (200) gives 400, which is clamped to
        // 0xFF rather than wrapping round.
        assertEquals(0xFF00FF00, RippleUtils.getStateColor(colours, RippleUtils.SELECTED_STATE_SET));
        // A null list gives 0 instead of throwing, and validateColor likewise turns null into a
        // list whose default is transparent.
        assertEquals(0, RippleUtils.getStateColor(null, RippleUtils.PRESSED_STATE_SET));
        assertEquals(Color.TRANSPARENT, RippleUtils.validateColor(null).getDefaultColor());
        // Both conditions are needed: the state must be enabled and also active, for example
        // pressed. Pressed alone gives false.
        assertTrue(RippleUtils.isEnabledAndActive(RippleUtils.ENABLED_PRESSED_STATE_SET));
        assertFalse(RippleUtils.isEnabledAndActive(RippleUtils.PRESSED_STATE_SET));
    }

    @Test
    public void shadowDrawerDerivesItsShadowColoursFromOneColour() {
        ShadowDrawer shadow = new ShadowDrawer();
        // A fresh drawer's key paint is black at alpha 0x44 before any colour is set.
        assertEquals(0x44000000, shadow.keyPaint.getColor());
        // Only the RGB 112233 of the input survives. The alpha is replaced in each band, giving
        // 0x44 at the start, 0x14 in the middle and 0 at the end, and the input's own 0xFF alpha
        // is ignored.
        shadow.setShadowColor(0xFF112233);
        assertEquals(0x44112233, shadow.shadowStartColor);
        assertEquals(0x14112233, shadow.shadowMiddleColor);
        assertEquals(0x00112233, shadow.shadowEndColor);
    }

    @Test
    public void chipOutlineComesFromTheChipDrawable() {
        // Material views resolve theme attributes when they are constructed, so the chip is built
        // on a context wrapped with AppTheme.
        Chip chip = new Chip(new ContextThemeWrapper(app(), R.style.AppTheme));
        ((ChipDrawable) chip.getChipDrawable()).setBounds(0, 0, 200, 48);
        Outline outline = new Outline();
        // Setting the alpha to 1 beforehand lets the last assertion show that getOutline leaves it
        // there.
        outline.setAlpha(1f);
        // The provider takes its shape from the chip's drawable, whose bounds were set to 200 by
        // 48 above, so the outline comes out non-empty.
        new ChipOutlineProvider(chip).getOutline(chip, outline);
        assertFalse(outline.isEmpty());
        assertEquals(1f, outline.getAlpha(), 0f);
    }

    @Test
    public void navigationInsetListenerPadsTheMenuOnlyAtTheTopAndDrawsTheBottomScrimOverAFullHeightView() {
        // The test moves the view and changes the window's navigation bar colour, so the
        // navigation view has to sit in the window of a real activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationView nav = new NavigationView(new ContextThemeWrapper(activity, R.style.AppTheme));
        activity.setContentView(nav);
        // Idling the main looper lets attachment and the first layout finish before insets are
        // dispatched.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A top inset of 50 and zero on the other sides; 50 is the padding the menu is expected to
        // take.
        ViewCompat.dispatchApplyWindowInsets(nav, new WindowInsetsCompat.Builder()
                .setSystemWindowInsets(Insets.of(0, 50, 0, 0)).build());
        NavigationInsetListener listener = new NavigationInsetListener(nav);
        View menu = nav.getChildAt(0);
        // Shifted down by 30, the view's top no longer meets the screen top. The listener then
        // gives the menu no top padding and turns the top scrim off.
        nav.setTranslationY(30);
        listener.onGlobalLayout();
        assertEquals(0, menu.getPaddingTop());
        assertFalse(ReflectionHelpers.<Boolean>getField(nav, "drawTopInsetForeground"));
        // Back at translation 0, the 50 inset becomes top padding on the menu and the top scrim is
        // drawn.
        nav.setTranslationY(0);
        listener.onGlobalLayout();
        assertEquals(50, menu.getPaddingTop());
        assertTrue(ReflectionHelpers.<Boolean>getField(nav, "drawTopInsetForeground"));
        // With the window's default navigation bar colour and a view that fills the activity's
        // height, the bottom scrim is drawn.
        assertTrue(ReflectionHelpers.<Boolean>getField(nav, "drawBottomInsetForeground"));
        // A transparent navigation bar turns the bottom scrim off at the next layout pass.
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        listener.onGlobalLayout();
        assertFalse(ReflectionHelpers.<Boolean>getField(nav, "drawBottomInsetForeground"));
    }

    @Test
    public void extendableSavedStateKeepsItsStatesAndSuperStateThroughAParcel() {
        Bundle superState = new Bundle();
        superState.putInt("s", 3);
        Bundle named = new Bundle();
        named.putInt("n", 7);
        // The parcel is written in the order the creator reads it: the super state, the entry
        // count, the key array, and then a typed Bundle array whose entries pair with the keys by
        // index.
        Parcel in = Parcel.obtain();
        in.writeParcelable(superState, 0);
        in.writeInt(1);
        in.writeStringArray(new String[]{"key"});
        in.writeTypedArray(new Bundle[]{named}, 0);
        // The read position is moved back to the start; without this the creator would begin
        // reading at the end of the data.
        in.setDataPosition(0);
        Parcel out = Parcel.obtain();
        // Reading, writing back and reading again checks that writeToParcel produces exactly the
        // layout that createFromParcel expects.
        ExtendableSavedState.CREATOR.createFromParcel(in).writeToParcel(out, 0);
        out.setDataPosition(0);
        ExtendableSavedState state = ExtendableSavedState.CREATOR.createFromParcel(out);
        assertEquals(1, state.states.size());
        assertEquals(7, state.states.get("key").getInt("n"));
        assertEquals(3, ((Bundle) state.getSuperState()).getInt("s"));
    }

    // ---- SoLoader, advertising id, provider, resources

    @Test
    public void fileChannelReadsAtAPositionWithoutMovingIt() throws Exception {
        // A four-byte file holding 1, 2, 3, 4 gives a known value at every offset.
        File file = File.createTempFile("elf", ".so");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        ElfFileChannel channel = new ElfFileChannel(file);
        ByteBuffer buffer = ByteBuffer.allocate(2);
        // A read of 2 bytes at position 2 returns 3 and 4, so the first byte in the buffer is 3.
        assertEquals(2, channel.read(buffer, 2));
        assertEquals(3, buffer.get(0));
        // Positional reads must leave the underlying channel's own position at 0.
        assertEquals(0, channel.channel.position());
        // Position 4 equals the file length, so the read reports end of stream with -1.
        assertEquals(-1, channel.read(ByteBuffer.allocate(1), 4));
        channel.close();
        assertFalse(channel.isOpen());
    }

    @Test
    public void apkSoSourceStateBytesHoldTheApkTheVersionAndTheLibraryDirectory() throws Exception {
        // Only the path and modification time of the APK reach the state bytes, so an empty
        // temporary file is enough for this test.
        File apk = File.createTempFile("app", ".apk");
        File libDir = new File(apk.getParentFile(), "native-libs");
        libDir.mkdirs();
        // nativeLibraryDir is pointed at a directory that exists, because its canonical path is
        // the last entry in the block.
        app().getApplicationInfo().nativeLibraryDir = libDir.getPath();
        // The block is the content of a Parcel, so unmarshalling it and moving back to the start
        // lets the fields be read in the order they were written.
        byte[] bytes = new ApkLibsSoSource(app(), apk, "apk-libs").getDepsBlock();
        Parcel state = Parcel.obtain();
        state.unmarshall(bytes, 0, bytes.length);
        state.setDataPosition(0);
        // Layout: a byte of 2, the APK's canonical path, its modified time, the installed version
        // code, another byte of 2, and the library directory's canonical path. The version code
        // comes from the package manager, so the block changes whenever it changes.
        assertEquals(2, state.readByte());
        assertEquals(apk.getCanonicalPath(), state.readString());
        assertEquals(apk.lastModified(), state.readLong());
        assertEquals(app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode, state.readInt());
        assertEquals(2, state.readByte());
        assertEquals(libDir.getCanonicalPath(), state.readString());
    }

    @Test
    public void advertisingIdProxyCallsTheServiceOverItsBinder() throws Exception {
        // The proxy must write exactly this interface token ahead of its arguments;
        // enforceInterface rejects the call otherwise.
        String token = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
        List<Integer> limitArgs = new ArrayList<>();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(token);
                // The exception header is written before the result because the proxy reads that
                // header before the payload.
                reply.writeNoException();
                // Code 1 answers the id request and code 2 answers the limit-tracking query. Every
                // other code replies 0, which covers the restriction query.
                if (code == 1) {
                    reply.writeString("ad-id");
                } else if (code == 2) {
                    // Records the int argument that the proxy sends with the limit query, so the
                    // test can check it was 1.
                    limitArgs.add(data.readInt());
                    // Any non-zero reply has to be read by the proxy as true.
                    reply.writeInt(5);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        };
        AdvertisingIdProxy proxy = new AdvertisingIdProxy(service);
        assertEquals("ad-id", proxy.getAdvertisingId());
        assertTrue(proxy.isLimitAdTrackingEnabled());
        // A single recorded 1 shows the limit query went out over code 2 exactly once.
        assertEquals(Arrays.asList(1), limitArgs);
        // This call lands in the default branch, whose reply of 0 is read as false.
        assertFalse(proxy.isAdTrackingRestricted());
        assertSame(service, proxy.asBinder());
    }

    @Test
    public void providerFactoryBuildsANewInstanceFromItsSourcesEachTime() {
        // The factory is given config, page and settings sources and builds its product from them
        // on every get.
        configuration.ConfigFactory configs = new configuration.ConfigFactory();
        ProviderFactory factory = new ProviderFactory(configs, new pages.PageFactory(), new pages.SettingsFactory());
        ProvidedInstance first = (ProvidedInstance) factory.get();
        ProvidedInstance second = (ProvidedInstance) factory.get();
        // Each get returns a new instance holding a new config, so nothing is cached between
        // calls.
        assertNotSame(first, second);
        assertNotSame(first.config, second.config);
        // The config source is stored exactly as passed in. firstProvider, by contrast, is the
        // shared Holder.INSTANCE.
        assertSame(configs, factory.configProvider);
        assertSame(components.FirstComponentFactory.Holder.INSTANCE, factory.firstProvider);
    }

    @Test
    public void packageNameHelperFindsTheAppPackage() {
        // The name must equal the package name the application context reports.
        assertEquals(app().getPackageName(), PackageNameHelper.resolvePackageName(app()));
    }

    @Test
    public void countingStreamCountsBytesAndChecksBounds() throws Exception {
        // byteCount sums every accepted write: 1 + 3 + 4 = 8. The last call counts its length of
        // 4, not the array's 5.
        CountingOutputStream out = new CountingOutputStream();
        out.write(1);
        out.write(new byte[3]);
        out.write(new byte[5], 1, 4);
        assertEquals(8, out.byteCount);
        // Offset 10 lies past the 5-byte array. The refusal must hold even though 10 plus
        // Integer.MAX_VALUE overflows int.
        assertThrows(IndexOutOfBoundsException.class, () -> out.write(new byte[5], 10, Integer.MAX_VALUE));
        // Offset 2 plus length 4 reaches 6, one past the 5-byte array, so the write is refused.
        assertThrows(IndexOutOfBoundsException.class, () -> out.write(new byte[5], 2, 4));
    }

    // ---- AdMob pieces (against the stand-ins) and the EventBus queue

    public static final class Receiver {
        /**
         * Collects the String events the bus delivers, in the order they arrive.
         */
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            got.add(event);
        }
    }

    @Test
    public void queueRunnableHandsTheNextPendingPostToTheEventBus() {
        // A bus built here rather than the default instance keeps this subscriber separate from
        // other tests.
        EventBus bus = EventBus.builder().build();
        Receiver receiver = new Receiver();
        bus.register(receiver);
        // The runnable's second field is used as its PendingPostQueue, and the two posts enqueued
        // there are the work it takes in turn.
        QueueRunnable runnable = new QueueRunnable(bus);
        ((PendingPostQueue) runnable.second).enqueue(new PendingPost("first"));
        ((PendingPostQueue) runnable.second).enqueue(new PendingPost("second"));
        // Each run takes exactly one post off the queue and delivers it, so after the first run
        // only first has arrived.
        runnable.run();
        assertEquals(Arrays.asList("first"), receiver.got);
        runnable.run();
        assertEquals(Arrays.asList("first", "second"), receiver.got);
        // A run with an empty queue throws IllegalStateException rather than returning quietly.
        assertThrows(IllegalStateException.class, runnable::run);
    }

    @Test
    public void signalTaskCollectsSignalsAndQueueRunnableQueuesItsEngine() throws Exception {
        // The source's i and j fields are given a view and an empty map before the context is
        // built from it.
        w00 source = new w00();
        source.i = new View(app());
        source.j = new HashMap<>();
        AdSignalContext context = new AdSignalContext(app(), source, new qi1());
        // The lambda answers with the function name followed by the number of names in its
        // argument object, passed through hx1.x. That count is what the assertions below read.
        yt0 engine = (function, args) -> hx1.x(function + args.names().length());
        // A one-slot array that starts empty; d stores the engine it was given into slot 0.
        yt0[] engines = new yt0[1];
        // While slot 0 is empty, a run must leave preloadQueue.a empty.
        new QueueRunnable(context, engines).run();
        assertTrue(context.preloadQueue.a.isEmpty());

        // For function f the result is f4, so the argument object handed to the engine carries
        // four names.
        Object signals = new SignalTask(context, engines, "f", 0).d(engine).get();
        assertEquals("f4", signals);
        // The click-signals function must get an argument object whose name count ends in 5.
        Object clickSignals = new SignalTask(context, engines,
                "google.afma.nativeAds.getPublisherCustomRenderedClickSignals", 0).d(engine).get();
        assertTrue(clickSignals.toString().endsWith("5"));
        assertSame(engine, engines[0]);
        // With the slot now filled, a run puts the engine at the head of preloadQueue.a, held in
        // the value field of a jx1.
        new QueueRunnable(context, engines).run();
        assertSame(engine, ((jx1<?>) context.preloadQueue.a.peekFirst()).value);
    }

    @Test
    public void signalTaskWrapsAPreloadedResponse() throws Exception {
        // The result places the body under response.body and the parsed JSON text under
        // request.signals.
        JSONObject root = (JSONObject) new SignalTask(null, "<body>", "{\"n\":1}").d(null).get();
        assertEquals("<body>", root.getJSONObject("response").getString("body"));
        assertEquals(1, root.getJSONObject("request").getJSONObject("signals").getInt("n"));
        // Text that is not JSON fails inside d itself with JSONException, before any future is
        // returned.
        assertThrows(org.json.JSONException.class, () -> new SignalTask(null, "", "not json").d(null));
    }

    @Test
    public void signalTaskRendersABannerIntoItsComponent() throws Exception {
        nc0 component = new nc0();
        List<Object> configs = new ArrayList<>();
        // Each config string that reaches the ad view is recorded here, so the test can see which
        // one arrived.
        ia0 adView = configs::add;
        h41 renderer = new h41();
        renderer.a = (request, views) -> component;
        renderer.b = app();
        renderer.c = (size, config, format) -> adView;
        renderer.e = q60.f;
        renderer.f = config -> new p7.q_2();
        th1 config = new th1();
        config.W = "w";
        // d must return the component given by field a, pass config.W to the ad view, and leave
        // exactly one listener on component.j().
        Object result = new SignalTask(renderer, new zh1(), config, 2).d(null).get();
        assertSame(component, result);
        assertEquals(Arrays.asList("w"), configs);
        assertEquals(1, component.j().listeners.size());
    }

    @Test
    public void adEventsGoIntoTheMetadataAndAreUploaded() {
        lk1 metadata = new lk1();
        mk1 uploader = new mk1();
        l11 listener = new l11(metadata, uploader, new w50());
        Bundle bundle = new Bundle();
        // A cnt of 3 in the bundle must appear in metadata.a under network_coarse as the string 3.
        bundle.putInt("cnt", 3);
        listener.V(new g20(bundle));
        assertEquals("3", metadata.a.get("network_coarse"));
        // w leads to one upload whose action is loaded.
        listener.w();
        assertEquals("loaded", uploader.uploaded.get(0).get("action"));
        // An ActionEvent with code 3 and a message adds a second upload, making two in total.
        listener.U(new ActionEvent(3, "no fill"));
        assertEquals(2, uploader.uploaded.size());
    }

    @Test
    public void liteMessageKeepsItsFieldsAndDefaults() {
        ll message = new ll();
        // A must read back the value that B stored.
        ll.B(message, "id");
        assertEquals("id", message.A());
        // z returns the very object registered for ll in ga2.defaults.
        assertSame(ll.z(), ga2.defaults.get(ll.class));
        assertEquals(0, ll.y().kind);
        // x gives back one shared object for every message.
        assertSame(message.x(), new ll().x());
        ll.C(message, new ArrayList<>(Arrays.asList("a", "b")));
        // A list containing null is rejected with NullPointerException, while a list of non-null
        // strings is accepted.
        assertThrows(NullPointerException.class, () -> ll.C(message, new ArrayList<>(Arrays.asList((Object) null))));
        th1 config = new th1();
        config.p.add("item");
        // oo0 keeps config.p itself in a, as the same list rather than a copy.
        assertSame(config.p, new oo0(config, null).a);
    }

    // ---- firebase-encoders protobuf pieces

    static FieldDescriptor field(String name, int tag) {
        // Descriptors need a ProtobufFieldImpl tag to be encoded; one made without it is refused,
        // as the refusal test shows.
        return FieldDescriptor.builder(name).withProperty(new ProtobufFieldImpl(tag)).build();
    }

    /**
     * One string field, encoded under tag 1 by the encoder each test registers.
     */
    static final class Inner {
        final String name;

        Inner(String name) {
            this.name = name;
        }
    }

    static final class Outer {
        /**
         * A nested message written with a length prefix inside Outer.
         */
        final Inner inner = new Inner("ab");
        final Map<String, Integer> counts = new HashMap<>();
        /**
         * The 0 is kept on purpose: every element of the list is written under tag 5 on its own,
         * zero included.
         */
        final List<Integer> values = Arrays.asList(1, 0);
    }

    @Test
    public void protobufEncoderWritesFieldsNestedMessagesMapsAndRepeatedFields() throws Exception {
        // Outer writes tags 1 to 5 in this order: a plain int, a string, the nested Inner, the map
        // and the list.
        ProtobufEncoder encoder = new ProtobufEncoder.ProtobufEncoderConfig()
                .registerEncoder(Inner.class, (Inner inner, ObjectEncoderContext ctx) ->
                        ctx.add(field("name", 1), inner.name))
                .registerEncoder(Outer.class, (Outer outer, ObjectEncoderContext ctx) -> ctx
                        .add(field("id", 1), 150)
                        .add(field("label", 2), "hi")
                        .add(field("inner", 3), outer.inner)
                        .add(field("counts", 4), outer.counts)
                        .add(field("values", 5), outer.values))
                .build();
        Outer outer = new Outer();
        outer.counts.put("k", 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The comparison is byte for byte, so field order and form are fixed. Each map entry
        // becomes its own nested message holding the key as field 1 and the value as field 2.
        encoder.encode(outer, out);
        // The nested message and the map entry carry the lengths that the counting pass found.
        assertEquals(Arrays.toString(new byte[]{0x08, (byte) 0x96, 0x01, 0x12, 2, 'h', 'i',
                0x1A, 4, 0x0A, 2, 'a', 'b', 0x22, 5, 0x0A, 1, 'k', 0x10, 2, 0x28, 1, 0x28, 0}),
                Arrays.toString(out.toByteArray()));
    }

    @Test
    public void protobufEncoderRefusesWhatItCannotEncode() {
        ProtobufEncoder encoder = new ProtobufEncoder.ProtobufEncoderConfig()
                .registerEncoder(Inner.class, (Inner inner, ObjectEncoderContext ctx) ->
                        ctx.add(FieldDescriptor.of("name"), inner.name))
                .registerEncoder(Outer.class, (Outer outer, ObjectEncoderContext ctx) ->
                        ctx.add(field("other", 1), new Object()))
                .build();
        // A String has no registered encoder, so it is refused at the top level.
        assertThrows(EncodingException.class, () -> encoder.encode("no encoder", new ByteArrayOutputStream()));
        // Inner's descriptor carries no protobuf tag, so encoding its field is refused.
        assertThrows(EncodingException.class, () -> encoder.encode(new Inner("untagged"), new ByteArrayOutputStream()));
        // Outer's only field holds a plain Object, which has no encoder either.
        assertThrows(EncodingException.class, () -> encoder.encode(new Outer(), new ByteArrayOutputStream()));
        // A writer with empty encoder maps; its value context needs a descriptor set before any
        // add.
        EncoderContext values = new ProtobufWriter(new ByteArrayOutputStream(), new HashMap<>(), new HashMap<>(), null).valueContext;
        values.fieldDescriptor = field("v", 1);
        // Chaining two values into one value context must end in EncodingException.
        assertThrows(EncodingException.class, () -> values.add(1).add(2));
    }

    // ---- adservices topics

    static android.adservices.topics.TopicsManager platformTopics(android.adservices.topics.ITopicsService service) {
        android.adservices.topics.TopicsManager platform = new android.adservices.topics.TopicsManager(app());
        // The private binder is replaced with one that returns the given service, so calls reach
        // the test's stub without binding to any system service.
        ReflectionHelpers.setField(platform, "mServiceBinder", new ServiceBinder<android.adservices.topics.ITopicsService>() {
            @Override
            public android.adservices.topics.ITopicsService getService() {
                return service;
            }

            // Nothing was bound, so there is nothing to release.
            @Override
            public void unbindFromService() {
            }
        });
        return platform;
    }

    static ListenableFuture<androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse> askTopics(
            android.adservices.topics.ITopicsService service) {
        // The androidx request carries sdk as its name and the flag set to true; the future
        // completes when the platform calls back.
        ListenableFuture<androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse> future =
                new TopicsManagerFutures.Api33Ext4JavaImpl(new Api33TopicsManager(platformTopics(service)))
                        .getTopicsAsync(new androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest("sdk", true));
        // Idling the main looper runs any posted callback, so the tests can treat the future as
        // already settled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return future;
    }

    @Test
    public void topicsFutureHandsTheRequestOnAndGivesThePlatformTopics() throws Exception {
        List<String> sdkNames = new ArrayList<>();
        ListenableFuture<androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse> future = askTopics(
                new android.adservices.topics.ITopicsService.Stub() {
                    @Override
                    public void getTopics(android.adservices.topics.GetTopicsParam param,
                            android.adservices.common.CallerMetadata metadata,
                            android.adservices.topics.IGetTopicsCallback callback) throws android.os.RemoteException {
                        // Records the sdk name that reached the platform, showing the request was
                        // passed on unchanged.
                        sdkNames.add(param.getSdkName());
                        // Three parallel lists: the taxonomy version, model version and topic id
                        // at the same index form one Topic.
                        callback.onResult(new android.adservices.topics.GetTopicsResult.Builder()
                                .setTaxonomyVersions(Arrays.asList(2L, 3L)).setModelVersions(Arrays.asList(5L, 6L))
                                .setTopics(Arrays.asList(10010, 10020)).build());
                    }
                });
        assertEquals(Arrays.asList("sdk"), sdkNames);
        // Index by index: 2, 5, 10010 make the first Topic and 3, 6, 10020 the second, in the
        // platform's order.
        assertEquals(Arrays.asList(new androidx.privacysandbox.ads.adservices.topics.Topic(2L, 5L, 10010),
                new androidx.privacysandbox.ads.adservices.topics.Topic(3L, 6L, 10020)), future.get().getTopics());
    }

    @Test
    public void topicsFutureFailsWithThePlatformError() {
        ListenableFuture<androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse> future = askTopics(
                new android.adservices.topics.ITopicsService.Stub() {
                    @Override
                    public void getTopics(android.adservices.topics.GetTopicsParam param,
                            android.adservices.common.CallerMetadata metadata,
                            android.adservices.topics.IGetTopicsCallback callback) throws android.os.RemoteException {
                        // The platform reports an invalid-argument status through the failure
                        // callback instead of a result.
                        callback.onFailure(android.adservices.common.AdServicesStatusUtils.STATUS_INVALID_ARGUMENT);
                    }
                });
        // The failure is already delivered once askTopics returns, so the future is done.
        assertTrue(future.isDone());
        // The platform status must surface as IllegalArgumentException, wrapped as the cause of
        // the ExecutionException from get.
        assertEquals(IllegalArgumentException.class,
                assertThrows(ExecutionException.class, future::get).getCause().getClass());
    }
}
