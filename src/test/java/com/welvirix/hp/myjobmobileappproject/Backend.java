package com.welvirix.hp.myjobmobileappproject;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvirix.hp.myjobmobileappproject.response.FavoriteResponse;
import com.welvirix.hp.myjobmobileappproject.response.JobResponse;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import jobsbackend.JobsBackend;

/**
 * Starts the jobs-backend stand-in, fresh from its data file, for each test; runs the screens'
 * AsyncTasks in place so that idle() finishes their loads; and reads back what the backend stores.
 */
public class Backend extends ExternalResource {

    /** The ANDROID_ID the screens send as the user's id. */
    public static final String DEVICE = "device-two";

    private JobsBackend backend;

    @Override
    protected void before() throws Exception {
        backend = JobsBackend.start(new File("stubs/backend/jobs.json"), new File("target/jobs-backend"));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    @Override
    protected void after() {
        backend.stop();
    }

    /** Makes these endpoints, and no others, answer with a server error. */
    public void fail(String... endpoints) {
        backend.fail(endpoints);
    }

    /** Runs what the main thread has queued, the loads the screens started among it. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public List<JobResponse> jobs() throws Exception {
        return get("get_jobs.php", new TypeToken<List<JobResponse>>() {
        });
    }

    public List<FavoriteResponse> favorites() throws Exception {
        return get("get_favorite.php", new TypeToken<List<FavoriteResponse>>() {
        });
    }

    private static <T> T get(String endpoint, TypeToken<T> type) throws Exception {
        try (InputStream in = new URL("https://jobs.example/myjobs/" + endpoint).openStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), type.getType());
        }
    }
}
