import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.heyzap.sdk.extensions.unity3d.UnityHelper;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part, and no more, so the plug-in can be tried by hand (not a test): under
 * Robolectric it opens an activity, then reads lines "method arg ..." from standard input, calls
 * the UnityHelper static method of that name and argument count, runs the main looper and prints
 * every log line (Unity messages and the SDK's), then the return value or the exception thrown.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	public static void main(String[] args) {
		JUnitCore.runClasses(UnityHost.class).getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		// Robolectric keeps a main thread alive that exec:java would wait for.
		System.exit(0);
	}

	@Test
	public void play() throws Exception {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty()) {
				continue;
			}
			System.out.println("> " + line);
			ShadowLog.clear();
			String result;
			try {
				Object value = call(words);
				shadowOf(Looper.getMainLooper()).idle();
				result = "-> " + value;
			} catch (InvocationTargetException e) {
				result = "threw " + e.getCause();
			} catch (ReflectiveOperationException | IllegalArgumentException e) {
				result = "cannot call: " + e;
			}
			for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
				System.out.println(item.tag + ": " + item.msg);
			}
			System.out.println(result);
		}
	}

	private static Object call(String[] words) throws ReflectiveOperationException {
		for (Method method : UnityHelper.class.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (method.getName().equals(words[0]) && types.length == words.length - 1) {
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					String word = words[i + 1];
					args[i] = word.equals("null") ? null
							: types[i] == int.class ? Integer.valueOf(word)
							: types[i] == float.class ? Float.valueOf(word)
							: types[i] == double.class ? Double.valueOf(word)
							: types[i] == boolean.class ? Boolean.valueOf(word) : word;
				}
				return method.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " arguments");
	}
}
