package com.capillarytech.caringpharma;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import app.cards2.CardSyncManager;
import app.files.FileUtils;
import app.sdk.core.CoreRepository;
import app.sdk.core.InstanceRegistry;
import app.sdk.core.StorageHelper;
import server.SdkServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.Iterator;
import java.util.List;

/**
 * The start command: starts the app under Robolectric as Android would (the manifest's Application, then the
 * launcher activity created and resumed), then plays the host's part for each line of the input file named by
 * -Dstart.input, printing every reply, event and log line. Lines (# starts a comment):
 *   activity CLASS [ACTION [JSON extras]]   start an activity with that intent
 *   service CLASS [ACTION [JSON extras]]    create a service and hand it the intent
 *   receiver CLASS ACTION [JSON extras]     deliver the intent to a broadcast receiver
 *   background | foreground | close         the launcher activity paused and stopped, restarted and resumed, destroyed
 *   pause MILLIS                            let the main looper run for that long
 *   work [run TAG]                          print WorkManager's work; run the queued work with that tag, its delay
 *                                           and constraints met, as the system's scheduler would
 *   call CHANNEL METHOD [JSON]              call a method on a channel of the launcher's engine as Dart would (the
 *                                           JSON text is the argument; a JSON array a list, its arrays of numbers
 *                                           bytes) and print the reply: success value, error code and message, or
 *                                           not implemented
 *   listen CHANNEL | cancel CHANNEL         start or stop an event channel's stream as Dart would, printing its events
 *   frame [TEXT]                            the camera the scanner's start opened sees a picture of a QR code holding
 *                                           TEXT, or a blank picture without TEXT, and hands it to the analyzer
 *   microphone HZ                           from now on the microphone hears a tone of HZ (0: silence), in real time
 *   file PATH                               print the file's size and its first bytes
 * What Android sends to Dart on a channel nobody listens on is printed as "dart CHANNEL METHOD ARGUMENTS", an activity
 * the app starts as "started INTENT".
 *   server start [DATA_FILE]                the server stand-in (stubs/server) with the config, campaigns and cards of
 *                                           the file; started before the app wherever the line stands, and the SDK's
 *                                           base URL setting pointed at it
 *   server store [PATH] | fail CODE | load DATA_FILE   print what the server keeps (at paths starting with PATH);
 *                                           answer every SDK call with CODE from now on (0: answer again); load data
 *   event NAME [JSON attributes]            the app tracks an event through the SDK
 *   batches                                 print the SDK's stored data points and batches not yet sent
 *   wait MILLIS                             let the SDK's background work run for that long (real time)
 *   link URI                                the launcher activity opened with a VIEW intent for the URI (an app link)
 *   meta NAME [VALUE]                       set the app's meta-data NAME as the manifest would; no VALUE: the server
 *                                           stand-in's base URL (the com/minevel SDKs' server setting)
 *   aideal configure KEY | page JSON | emit JSON | conversion JSON | log JSON | action NAME | collection on|off | stop
 *                                           the on-page offers SDK: configure it with the API key; a web view in the
 *                                           launcher activity logged, its page's script calling page/emit/conversion
 *                                           on the bridge; the host app logging a conversion or action
 *   views [CLASS [ACTION [JSON extras]]]    start an activity with that intent and print its view tree; no CLASS:
 *                                           print that activity's view tree again (none started: the launcher's
 *                                           whole window, where in-app views are added)
 *   type ID TEXT | click ID                 type into or click the view with that id name in that activity, then
 *                                           print the last toast and whether the activity finished (a number:
 *                                           the view of that id in the shown window, as an in-app's widgets)
 *   job CLASS                               start a job service's job as the job scheduler would
 *   jobs                                    print the job scheduler's pending jobs
 *   setting NAME VALUE                      the system property NAME set to VALUE before the app starts, wherever the
 *                                           line stands (the app reads its settings at start)
 *   agc                                     the registrar host: the registrars named in its service's meta-data, and
 *                                           the SDK configuration the registrar builds from the app's resources
 *   js METHOD [JSON array]                  the shown in-app page's script calls that method of the SDK's
 *                                           JavaScript interface with those arguments
 *   rotate landscape|portrait               the device turned: the launcher activity recreated in that orientation
 *   permission grant|deny                   the user answers the permission dialog the launcher shows
 *   rate ID STARS                           the user sets the rating bar of that id in the shown window (an in-app's
 *                                           rating widget) to STARS, then print its description and the activity
 *                                           it started
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private ActivityController<MainActivity> launcher;

    private WorkManager workManager;

    private Activity form;

    private android.webkit.WebView page;

    private static org.robolectric.shadows.ShadowActivity.PermissionsRequest answered;

    /** A server line starts the server before the app, so that the app's configuration can point at it. */
    @BeforeClass
    public static void startServerFirst() throws Exception {
        String input = System.getProperty("start.input", "");
        if (input.isEmpty()) return;
        for (String line : Files.readAllLines(Paths.get(input))) {
            String[] p = line.trim().split("\\s+");
            if (p.length > 1 && p[0].equals("server") && p[1].equals("start")) startServer(p.length > 2 ? p[2] : "");
            if (p.length > 2 && p[0].equals("setting")) System.setProperty(p[1], p[2]);
        }
    }

    /** Starts the server stand-in and points the SDK's base URL setting at it; call before the app starts. */
    static SdkServer startServer(String dataFile) throws Exception {
        SdkServer server = SdkServer.start(dataFile);
        System.setProperty(MainApplication.BASE_URL_SETTING, server.baseUrl());
        return server;
    }

    @Test
    public void run() throws Exception {
        workManager = testWorkManager();
        launcher = start();
        String input = System.getProperty("start.input", "");
        if (input.isEmpty()) return;
        List<String> lines = Files.readAllLines(Paths.get(input));
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] p = line.split("\\s+", 4);
            dartMessenger(); // Dart hears the engine of the launcher now (a rotation or link makes a new one).
            perform(p);
            ShadowLooper.idleMainLooper();
            for (Intent started; (started = org.robolectric.Shadows.shadowOf(launcher.get()).getNextStartedActivity()) != null; ) {
                System.out.println("started " + started.toUri(0));
            }
        }
    }

    /**
     * Starts the app: the Application is made by the runner from the manifest; the manifest's startup provider
     * (WorkManager, the process lifecycle) is created as Android creates it, then the launcher activity.
     * Data that holds no image decodes to null, as on Android.
     */
    static ActivityController<MainActivity> start() {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        System.out.println("started " + RuntimeEnvironment.getApplication().getClass().getName());
        Robolectric.setupContentProvider(InitializationProvider.class, "com.capillarytech.caringpharma.androidx-startup");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        hear(controller.get()); // Dart hears the engine from its start.
        controller.start().postCreate(null).resume().visible();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * The user answers the permission dialog the activity shows (granted or denied), and Android hands the answer back
     * to the activity as the dialog's result; returns the permissions asked.
     */
    static String[] answerPermission(Activity activity, boolean grant) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(activity).getLastRequestedPermission();
        if (asked == null || asked == answered) throw new IllegalStateException("no permission asked");
        answered = asked;
        if (grant) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        org.robolectric.Shadows.shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, answer);
        return asked.requestedPermissions;
    }

    /** WorkManager with the test driver, so that the host decides when queued work runs. */
    static WorkManager testWorkManager() {
        Context context = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        return WorkManager.getInstance(context);
    }

    /** Runs the unfinished work with that tag as if its delay had passed and its constraints were met. */
    static void runWork(WorkManager workManager, String tag) throws Exception {
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(RuntimeEnvironment.getApplication());
        for (WorkInfo info : workManager.getWorkInfosByTag(tag).get()) {
            if (info.getState().isFinished()) continue;
            driver.setAllConstraintsMet(info.getId());
            driver.setInitialDelayMet(info.getId());
        }
    }

    private void perform(String[] p) throws Exception {
        switch (p[0]) {
            case "activity": {
                Class<? extends Activity> type = Class.forName(p[1]).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent(p, 2)).setup().get();
                System.out.println("activity " + activity.getClass().getName() + " resumed");
                break;
            }
            case "link": {
                Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(p[1]));
                ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class, intent).setup();
                // The new launcher covers the old one, which stops; background and foreground act on the new one.
                launcher.pause().stop();
                launcher = opened;
                System.out.println("activity " + MainActivity.class.getName() + " resumed with " + p[1]);
                break;
            }
            case "service": {
                Class<? extends Service> type = Class.forName(p[1]).asSubclass(Service.class);
                Robolectric.buildService(type, intent(p, 2)).create().startCommand(0, 1);
                System.out.println("service " + p[1] + " started");
                break;
            }
            case "receiver": {
                BroadcastReceiver receiver = Class.forName(p[1]).asSubclass(BroadcastReceiver.class)
                        .getDeclaredConstructor().newInstance();
                receiver.onReceive(RuntimeEnvironment.getApplication(), intent(p, 2));
                System.out.println("receiver " + p[1] + " received");
                break;
            }
            case "background":
                launcher.pause().stop();
                break;
            case "foreground":
                launcher.restart().resume();
                break;
            case "close":
                launcher.pause().stop().destroy();
                break;
            case "work":
                if (p.length > 2 && p[1].equals("run")) runWork(workManager, p[2]);
                ShadowLooper.idleMainLooper();
                for (WorkInfo info : workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.values())).get()) {
                    System.out.println("work " + info.getTags() + " " + info.getState() + " " + info.getOutputData().getKeyValueMap());
                }
                break;
            case "server":
                server(p);
                break;
            case "event": {
                CardSyncManager properties = new CardSyncManager(2);
                if (p.length > 2) {
                    JSONObject attributes = new JSONObject(line(p, 2));
                    for (Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        properties.addAttribute(attributes.get(key), key);
                    }
                }
                FileUtils.getTracker(InstanceRegistry.getInstance(MainApplication.APP_ID))
                        .track(RuntimeEnvironment.getApplication(), p[1], properties);
                System.out.println("event " + p[1] + " tracked");
                break;
            }
            case "batches": {
                CoreRepository repository = StorageHelper.getRepository(RuntimeEnvironment.getApplication(),
                        InstanceRegistry.getInstance(MainApplication.APP_ID));
                System.out.println("batches: " + repository.getDataPoints(1000).size() + " data points, "
                        + repository.getPendingBatchCount() + " batches not sent");
                break;
            }
            case "wait":
                for (long end = System.currentTimeMillis() + Long.parseLong(p[1]); System.currentTimeMillis() < end; ) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(20);
                }
                break;
            case "pause":
                ShadowLooper.idleMainLooper(Long.parseLong(p[1]), TimeUnit.MILLISECONDS);
                break;
            case "call":
                new MethodChannel(dartMessenger(), p[1]).invokeMethod(p[2], p.length > 3 ? argument(withReplies(p[3])) : null, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        System.out.println("reply success " + (result instanceof byte[] ? ((byte[]) result).length + " bytes" : result));
                        if (result instanceof java.util.Map) {
                            for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) result).entrySet()) replies.put(p[2] + "." + e.getKey(), String.valueOf(e.getValue()));
                        }
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        System.out.println("reply error " + errorCode + " " + errorMessage + (errorDetails == null ? "" : " " + errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        System.out.println("reply not implemented");
                    }
                });
                break;
            case "permission":
                System.out.println("permission " + String.join(",", answerPermission(launcher.get(), p[1].equals("grant"))) + " " + p[1]);
                break;
            case "listen": {
                String channel = p[1];
                new EventChannel(dartMessenger(), channel).listen(null, new EventChannel.EventSink() {
                    @Override
                    public void success(Object event) {
                        System.out.println("event " + channel + " " + (event instanceof byte[] ? ((byte[]) event).length + " bytes" : event));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        System.out.println("event " + channel + " error " + errorCode + " " + errorMessage);
                    }

                    @Override
                    public void endOfStream() {
                        System.out.println("event " + channel + " end");
                    }
                });
                System.out.println("listening " + channel);
                break;
            }
            case "frame": {
                String text = p.length > 1 ? line(p, 1) : null;
                System.out.println(camera.DeviceCamera.see(picture(text)) ? "frame analysed" : "frame not seen: no camera open");
                break;
            }
            case "microphone":
                microphone(Double.parseDouble(p[1]));
                break;
            case "file": {
                java.io.File file = new java.io.File(p[1]);
                byte[] bytes = file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
                System.out.println("file " + p[1] + (file.exists() ? " " + bytes.length + " bytes: "
                        + new String(bytes, 0, Math.min(32, bytes.length), java.nio.charset.StandardCharsets.ISO_8859_1)
                        .replaceAll("[^\\x20-\\x7e]", ".") : " missing"));
                break;
            }
            case "png": {
                java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.File(p[1]));
                int w = image.getWidth(), h = image.getHeight();
                System.out.println("png " + p[1] + " " + w + "x" + h + ", quarters' centres " + String.format("#%06x #%06x #%06x #%06x",
                        image.getRGB(w / 4, h / 4) & 0xffffff, image.getRGB(3 * w / 4, h / 4) & 0xffffff,
                        image.getRGB(w / 4, 3 * h / 4) & 0xffffff, image.getRGB(3 * w / 4, 3 * h / 4) & 0xffffff));
                break;
            }
            case "cancel":
                new EventChannel(dartMessenger(), p[1]).cancel(null);
                break;
            case "meta": {
                Context context = RuntimeEnvironment.getApplication();
                android.content.pm.ApplicationInfo info = org.robolectric.Shadows.shadowOf(context.getPackageManager())
                        .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
                if (info.metaData == null) info.metaData = new Bundle();
                String value = p.length > 2 ? line(p, 2) : SdkServer.get().baseUrl();
                info.metaData.putString(p[1], value);
                System.out.println("meta " + p[1] + " = " + value);
                break;
            }
            case "aideal":
                aiDeal(p);
                break;
            case "views": {
                if (p.length > 1) {
                    Class<? extends Activity> type = Class.forName(p[1]).asSubclass(Activity.class);
                    form = Robolectric.buildActivity(type, intent(p, 2)).setup().get();
                    System.out.println("activity " + form.getClass().getName() + " resumed");
                }
                printViews(form != null ? form.getWindow().getDecorView().findViewById(android.R.id.content)
                        : launcher.get().getWindow().getDecorView(), "");
                break;
            }
            case "type":
            case "click": {
                org.robolectric.shadows.ShadowToast.reset();
                // A number is a view id in the shown activity's window (an in-app's widgets), else an id name.
                Activity shown = form != null ? form : launcher.get();
                android.view.View view = p[1].matches("\\d+") ? shown.getWindow().getDecorView().findViewById(Integer.parseInt(p[1]))
                        : form.findViewById(form.getResources().getIdentifier(p[1], "id", form.getPackageName()));
                if (p[0].equals("type")) ((android.widget.TextView) view).setText(p.length > 2 ? line(p, 2) : "");
                else view.performClick();
                ShadowLooper.idleMainLooper();
                System.out.println(p[0] + " " + p[1] + ": toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                        + ", finished " + shown.isFinishing());
                break;
            }
            case "rate": {
                Activity shown = form != null ? form : launcher.get();
                android.widget.RatingBar bar = shown.getWindow().getDecorView().findViewById(Integer.parseInt(p[1]));
                bar.setRating(Float.parseFloat(p[2]));
                ShadowLooper.idleMainLooper();
                android.content.Intent started = org.robolectric.Shadows.shadowOf(shown).getNextStartedActivity();
                System.out.println("rate " + p[1] + ": rating " + bar.getRating() + ", description " + bar.getContentDescription()
                        + ", started " + (started == null ? null : started.toUri(0)));
                break;
            }
            case "job": {
                Class<? extends android.app.job.JobService> type = Class.forName(p[1]).asSubclass(android.app.job.JobService.class);
                android.app.job.JobService service = Robolectric.buildService(type).create().get();
                boolean running = service.onStartJob(jobParameters());
                org.robolectric.shadows.ShadowJobService shadow = org.robolectric.Shadows.shadowOf(service);
                System.out.println("job " + p[1] + " started: still running " + running + ", finished "
                        + shadow.getIsJobFinished() + ", reschedule " + shadow.getIsRescheduleNeeded());
                break;
            }
            case "jobs": {
                android.app.job.JobScheduler scheduler = (android.app.job.JobScheduler) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.JOB_SCHEDULER_SERVICE);
                for (android.app.job.JobInfo info : scheduler.getAllPendingJobs()) {
                    System.out.println("job " + info.getId() + " " + info.getService().getClassName());
                }
                break;
            }
            case "agc": {
                agconnect.registrar.AgcRegistrar registrar = new agconnect.registrar.AgcRegistrar(RuntimeEnvironment.getApplication(), 0);
                System.out.println("agc services " + registrar.getServices().size());
                System.out.println("agc config " + app.logging.JsonUtils.toJson(app.init.SdkConfiguration.Companion.serializer(),
                        registrar.buildOptions()));
                break;
            }
            case "setting":
                System.out.println("setting " + p[1] + " = " + System.getProperty(p[1]) + " (at start)");
                break;
            case "js": {
                // The in-app page's script calls the SDK's JavaScript interface, as the web view would.
                org.json.JSONArray args = new org.json.JSONArray(p.length > 2 ? line(p, 2) : "[]");
                Object bridge = inAppBridge(launcher.get().getWindow().getDecorView());
                if (bridge == null) throw new IllegalStateException("no in-app page shown");
                for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
                    if (!m.getName().equals(p[1]) || m.getParameterCount() != args.length()) continue;
                    Object[] values = new Object[args.length()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = args.isNull(i) ? null : m.getParameterTypes()[i] == boolean.class ? args.getBoolean(i) : args.get(i).toString();
                    }
                    m.invoke(bridge, values);
                }
                ShadowLooper.idleMainLooper();
                System.out.println("js " + p[1] + " done");
                break;
            }
            case "rotate":
                // As Android does for an activity that does not handle the change itself: recreated in the new orientation.
                RuntimeEnvironment.setQualifiers(p[1].equals("landscape") ? "+land" : "+port");
                launcher.configurationChange();
                System.out.println("activity " + launcher.get().getClass().getName() + " recreated in " + p[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown input line: " + String.join(" ", p));
        }
    }

    /** The on-page offers SDK as the host app and a page's script call it. */
    private void aiDeal(String[] p) throws Exception {
        com.minevel.AiDeal aiDeal = com.minevel.AiDeal.getInstance();
        String arg = p.length > 2 ? line(p, 2) : "";
        switch (p[1]) {
            case "configure":
                aiDeal.configure(RuntimeEnvironment.getApplication(), arg);
                break;
            case "page":
                if (page == null) page = new android.webkit.WebView(launcher.get());
                aiDeal.startLogging(launcher.get(), page);
                bridge().getClass().getMethod("page", String.class, String.class).invoke(bridge(), arg, "init");
                break;
            case "emit":
            case "conversion":
                bridge().getClass().getMethod(p[1], String.class).invoke(bridge(), arg);
                break;
            case "log":
                aiDeal.log(com.minevel.common.json.parser.JsonParser.INSTANCE.parse(new java.io.StringReader(arg),
                        kotlin.jvm.JvmClassMappingKt.getKotlinClass(com.minevel.core.payloads.Conversion.class)));
                break;
            case "action":
                aiDeal.log(com.minevel.core.ActionType.valueOf(arg));
                break;
            case "collection":
                aiDeal.setDataCollection(arg.equals("on"));
                break;
            case "stop":
                aiDeal.stopLogging(launcher.get());
                break;
            default:
                throw new IllegalArgumentException("unknown aideal line: " + String.join(" ", p));
        }
        ShadowLooper.idleMainLooper();
        System.out.println("aideal " + p[1] + " done");
    }

    /** The object the page's script calls, as the web view holds it. */
    private Object bridge() {
        Object bridge = page == null ? null : org.robolectric.Shadows.shadowOf(page).getJavascriptInterface("AiDealBridge");
        if (bridge == null) throw new IllegalStateException("no page logged");
        return bridge;
    }

    /** The id's resource name, or the number of an id set in code (an in-app's views). */
    private static String idName(android.view.View view) {
        // An id without a package byte is no resource; asking for its name would only print a warning.
        if ((view.getId() >>> 24) == 0) return String.valueOf(view.getId());
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return String.valueOf(view.getId());
        }
    }

    private static void printViews(android.view.View view, String indent) {
        String id = view.getId() > 0 ? " #" + idName(view) : "";
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        String hint = view instanceof android.widget.EditText && ((android.widget.EditText) view).getHint() != null
                ? " hint \"" + ((android.widget.EditText) view).getHint() + "\"" : "";
        String shown = view.getVisibility() == android.view.View.VISIBLE ? "" : " (hidden)";
        if (view instanceof android.widget.RatingBar) {
            android.widget.RatingBar bar = (android.widget.RatingBar) view;
            shown = " rating " + bar.getRating() + "/" + bar.getNumStars() + shown;
        } else if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null) {
            android.graphics.drawable.Drawable image = ((android.widget.ImageView) view).getDrawable();
            shown = " image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight() + shown;
        }
        System.out.println("  " + indent + view.getClass().getSimpleName() + id + text + hint + shown);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printViews(group.getChildAt(i), indent + "  ");
        }
    }

    /** What the job scheduler hands a job: the job id, no extras. */
    private static android.app.job.JobParameters jobParameters() throws Exception {
        java.lang.reflect.Constructor<?> constructor = null;
        for (java.lang.reflect.Constructor<?> c : android.app.job.JobParameters.class.getDeclaredConstructors()) {
            if (constructor == null || c.getParameterCount() > constructor.getParameterCount()) constructor = c;
        }
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) args[i] = 0;
            else if (types[i] == boolean.class) args[i] = false;
            else if (types[i] == long.class) args[i] = 0L;
        }
        constructor.setAccessible(true);
        return (android.app.job.JobParameters) constructor.newInstance(args);
    }

    /** The Dart side of the launcher's engine; what Android sends there unasked is printed. */
    private BinaryMessenger dartMessenger() {
        return hear(launcher.get()).getDartMessenger();
    }

    private static DartExecutor hear(MainActivity activity) {
        DartExecutor executor = activity.getFlutterEngine().getDartExecutor();
        executor.setDartListener((channel, message, reply) -> {
            System.out.println("dart " + channel + " " + message);
            reply.reply(null);
        });
        return executor;
    }

    private static void server(String[] p) throws Exception {
        SdkServer server = SdkServer.get();
        switch (p[1]) {
            case "start":
                System.out.println("server at " + server.baseUrl());
                break;
            case "store":
                System.out.println("server store " + (p.length > 2 ? server.kept(p[2]).toString(2) : server.store().toString(2)));
                break;
            case "fail":
                server.fail(Integer.parseInt(p[2]));
                System.out.println("server answers " + (p[2].equals("0") ? "again" : p[2]));
                break;
            case "load":
                server.load(new JSONObject(new String(Files.readAllBytes(Paths.get(p[2])), "UTF-8")));
                System.out.println("server loaded " + p[2]);
                break;
            default:
                throw new IllegalArgumentException("unknown server line: " + String.join(" ", p));
        }
    }

    /** Every AudioRecord made from now on reads 16-bit samples of a sine tone, as fast as a microphone gives them. */
    static void microphone(double hz) {
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            private long frame;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                int channels = record.getChannelCount();
                int frames = size / (2 * channels);
                for (int i = 0; i < frames; i++, frame++) {
                    short sample = (short) (8000 * Math.sin(2 * Math.PI * hz * frame / record.getSampleRate()));
                    for (int c = 0; c < channels; c++) {
                        int at = offset + (i * channels + c) * 2;
                        data[at] = (byte) sample;
                        data[at + 1] = (byte) (sample >> 8);
                    }
                }
                try {
                    Thread.sleep(frames * 1000L / record.getSampleRate());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return frames * 2 * channels;
            }
        });
    }

    /** The interface an in-app web view under the view gives its page's script, null when none is shown. */
    private static Object inAppBridge(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return org.robolectric.Shadows.shadowOf((android.webkit.WebView) view).getJavascriptInterface("moengageInternal");
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Object bridge = inAppBridge(group.getChildAt(i));
                if (bridge != null) return bridge;
            }
        }
        return null;
    }

    /** A JSON array as Dart's codec hands a list: a list, an array of numbers in it a byte array (a Uint8List). */
    private static Object argument(String text) throws Exception {
        if (!text.startsWith("[")) return text;
        org.json.JSONArray array = new org.json.JSONArray(text);
        List<Object> list = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof org.json.JSONArray) {
                org.json.JSONArray numbers = (org.json.JSONArray) value;
                byte[] bytes = new byte[numbers.length()];
                for (int j = 0; j < bytes.length; j++) bytes[j] = (byte) numbers.getInt(j);
                value = bytes;
            }
            list.add(value);
        }
        return list;
    }

    private static String line(String[] p, int from) {
        return String.join(" ", java.util.Arrays.copyOfRange(p, from, p.length));
    }

    /** A 240x240 picture: a QR code of the text (made with zxing), or all white. */
    static android.graphics.Bitmap picture(String text) throws Exception {
        int size = 240;
        int[] colors = new int[size * size];
        java.util.Arrays.fill(colors, 0xffffffff);
        if (text != null) {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size, size);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) colors[y * size + x] = 0xff000000;
                }
            }
        }
        return android.graphics.Bitmap.createBitmap(colors, size, size, android.graphics.Bitmap.Config.ARGB_8888);
    }

    private static Intent intent(String[] p, int from) throws Exception {
        Intent intent = new Intent();
        if (p.length > from) intent.setAction(p[from]);
        if (p.length > from + 1) intent.putExtras(bundle(new JSONObject(p[from + 1])));
        return intent;
    }

    private static Bundle bundle(JSONObject json) throws Exception {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof Integer) bundle.putInt(key, (Integer) value);
            else if (value instanceof Long) bundle.putLong(key, (Long) value);
            else if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
            else if (value instanceof Double) bundle.putDouble(key, (Double) value);
            else if (value instanceof JSONObject) bundle.putBundle(key, bundle((JSONObject) value));
            else bundle.putString(key, String.valueOf(value));
        }
        return bundle;
    }

    /** The values of the map replies, as METHOD.KEY: the ids a plugin hands out. */
    private final java.util.Map<String, String> replies = new java.util.HashMap<>();

    /** A ${METHOD.KEY} in a call's argument is that value of the method's last map reply. */
    private String withReplies(String argument) {
        for (java.util.Map.Entry<String, String> e : replies.entrySet()) argument = argument.replace("${" + e.getKey() + "}", e.getValue());
        return argument;
    }
}
