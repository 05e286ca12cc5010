/*
 * Installs a process-wide handler for uncaught exceptions when the application is created. On a
 * crash it collects the stack traces of the throwable and its causes and schedules DebugActivity
 * with that text through AlarmManager. It then kills the process, so the alarm relaunches the app
 * into the error screen.
 */
package game.cm7dev.RabicoTest;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

public class protectApplication extends Application {
	/**
	 * Handler that was in place before this one, saved in onCreate.
	 */
	private Thread.UncaughtExceptionHandler androidDefault; 

	private Thread.UncaughtExceptionHandler myHandler = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(final Thread t, final Throwable e){
			Intent intent = new Intent(getApplicationContext(), DebugActivity.class);
			intent.setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TASK
					);

			intent.putExtra("error", getStackTrace(e));
			final PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(), 11111,
					intent,
					PendingIntent.FLAG_ONE_SHOT
					);
			final AlarmManager mgr = 
					(AlarmManager) getSystemService(Context.ALARM_SERVICE);	         
			// 1000 is an absolute elapsed-realtime value, one second after boot. That time has
			// already passed, so the alarm fires as soon as the process is gone.
			mgr.set(
					AlarmManager.ELAPSED_REALTIME_WAKEUP,
					1000, 
					pendingIntent);
			
			// The alarm must be set before this call, because nothing in this handler runs after
			// the process is killed.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(2);
			androidDefault.uncaughtException(t, e);
		}   
	};
	
	
	
	@Override
	public void onCreate(){

		//catch uncaught exceptions
		androidDefault = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(myHandler);

		super.onCreate();

	}

	//get the error stack
	private String getStackTrace(final Throwable e){
		final StringWriter stringwriter = new StringWriter();
		PrintWriter printwriter = new PrintWriter(stringwriter);

		Throwable cause = e; 
		// Each printStackTrace call already prints that throwable's own "Caused by" chain, so
		// deeper causes appear again on later passes.
		while (cause != null) { 
			cause.printStackTrace(printwriter);
			cause = cause.getCause(); 
		}

		String retval = stringwriter.toString();

		printwriter.close();
		return retval;
	}
}
