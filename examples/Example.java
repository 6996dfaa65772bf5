import com.dravovo.afApplicationControlDll.afApplicationControl;
import com.dravovo.jni.out.Int;

/** Opens a session, prints the server version and the message of a failing call, and closes. */
public class Example {
	public static void main(String[] args) {
		afApplicationControl.Initialise(0, 0, 1000, 0);
		int[] version = new int[4];
		afApplicationControl.GetServerVersion(version);
		System.out.println("server version " + version[0] + "." + version[1] + "." + version[2] + "." + version[3]);
		int status = afApplicationControl.OptionNameLength_Get(-1, new Int());
		com.dravovo.jni.out.String message = new com.dravovo.jni.out.String();
		afApplicationControl.GetErrorMsg(status, message);
		System.out.println("OptionNameLength_Get(-1) answers " + status + ": " + message);
		afApplicationControl.Shutdown();
	}
}
