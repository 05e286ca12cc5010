/*
 * Prepares and launches the game on startup. onCreate opens the "currentGame" preferences and
 * starts a background task that copies a bundled asset to a file in the app's private data folder.
 * The task then empties the game folder and unzips that file into it. Only after doInBackground
 * returns does onPostExecute run on the UI thread. It records the first extracted entry's path and
 * "play" mode, opens PlayV2Activity and closes this screen.
 */
package game.cm7dev.RabicoTest;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class MainActivity extends Activity 
{
	
	private static String versionname;
	/**
	 * Opened in onCreate before the task starts; onPostExecute writes the chosen game path and
	 * mode here.
	 */
	private SharedPreferences currentGame;
	/**
	 * Copies the bundled asset game/data into the app's data folder, unzips it into game/, then
	 * stores the extracted game's path and opens PlayV2Activity.
	 * A failed copy or unzip is thrown on to the crash report, and then no path is stored.
	 */
	private class startGame extends AsyncTask<String, String, String> 
	{
		
		
		@Override
		protected String doInBackground(String... arg0) 
		{
			AssetManager manager = getResources().getAssets();
			// A single file path, not a folder; the zip is copied here and then read back by
			// unzip.
			String outPath = "/data/data/" + getPackageName() + "/data";
			
			//Extract Assets Zip
			try 
			{
				File checkExist = new File(outPath);
				// A copy left from an earlier launch is removed before the fresh copy is written.
				if(checkExist.exists()) checkExist.delete();
				
				OutputStream output;
				InputStream input = manager.open("game/" + "data");
				output = new FileOutputStream(outPath);
				byte[] buffer = new byte[8192];
				int len;
		
				
				// read returns -1 only at the end of the asset; each pass writes exactly the len
				// bytes just read.
				while ((len = input.read(buffer)) != -1) //Writing out data
				{
					output.write(buffer, 0, len);
				}
				
		
				input.close();
				output.close();
				
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				System.out.println("Game Import Error");
				// Rethrowing ends the task here, so the unzip step below never runs on a failed
				// copy.
				throw new RuntimeException(e);
			}
			//Unzipping Assets Zip
			try 
			{
				//Delete FOLDER
				MainActivity.deleteFolder(new File("/data/data/" + getPackageName() + "/game/"));
				unzip(new File(outPath), new File("/data/data/" + getPackageName() + "/game/"));
			} 
			catch (IOException e) {
				e.printStackTrace();
				System.out.println("Unknown Error");
				throw new RuntimeException(e);
			}
			
			return "";
		}
		@Override
		protected void onPostExecute(String result) 
		{
			// File.list gives names in no guaranteed order, so this relies on the zip having one
			// top-level entry; a zip holding mygame/... gives currentGame ".../game/mygame/".
			String id = Arrays.asList(new File("/data/data/" + getPackageName() + "/game/").list()).get(0);
			// commit writes synchronously, so both values are stored before PlayV2Activity is
			// started.
			currentGame.edit().putString("currentGame", ("/data/data/" + getPackageName() + "/game/" + id + "/")).commit();
			currentGame.edit().putString("mode", "play").commit();
			Intent i = new Intent();
			i.setClass(getApplicationContext(), PlayV2Activity.class);
        	startActivity(i);
        	// Removes this loader screen so Back does not return to it.
        	finish();
		}
		
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        currentGame = getSharedPreferences("currentGame", MODE_PRIVATE);
        
        // Must come after currentGame is assigned, since onPostExecute uses it.
        new startGame().execute("");
    }
	
	//Unzip
	public void unzip(File zipFile, File targetDirectory) throws IOException 
	{
	    // Entries are read one after another; each name is resolved under targetDirectory, so
	    // "a/b.txt" becomes targetDirectory/a/b.txt.
	    ZipInputStream zis = new ZipInputStream(new BufferedInputStream(
	            new FileInputStream(zipFile)));
	    try {
	        ZipEntry ze;
	        int count;
	        byte[] buffer = new byte[1024];
	        while ((ze = zis.getNextEntry()) != null) 
	        {
	            File file = new File(targetDirectory, ze.getName());
	            // A directory entry needs itself to exist; a file entry needs its parent folder.
	            File dir = ze.isDirectory() ? file : file.getParentFile();
	            
	            // The exception is raised only when the folder is missing and mkdirs cannot create
	            // it.
	            if (!dir.isDirectory() && !dir.mkdirs())
	                throw new FileNotFoundException("Failed to ensure directory: " +
	                        dir.getAbsolutePath());
	            if (ze.isDirectory())
	                continue;
	            FileOutputStream fout = new FileOutputStream(file);
	            // zis.read returns -1 at the end of the current entry, so this loop copies one
	            // entry only; bufin is not closed, which keeps zis open for the next entry.
	            BufferedInputStream bufin = new BufferedInputStream(zis);
	            BufferedOutputStream bufout = new BufferedOutputStream(fout);
	            try {
	                while ((count = bufin.read(buffer, 0, 1024)) >= 0) 
	                {
	                    bufout.write(buffer, 0, count);
	                }
	            } 
	            finally 
	            {
	                // we must always close the output file
	                bufout.close();
	            }
	        }
	        
	    } 
	    finally 
	    {
	        // Also closes the underlying file stream.
	        zis.close();
	    }
	}
	
	/**
	 * Counts the entries that are not folders.
	 */
	public static int countRegularFiles(ZipFile zfile) 
	{
	    // The long count from the entry stream is cast to int.
	    return (int) zfile.stream().filter(entry -> !entry.isDirectory()).count();
	}
	
  /**
   * Recursively deletes a file or directory; returns true if it no longer exists.
   */
  public static boolean deleteFolder(File fileOrDirectory) 
  {
      // Children are deleted depth-first, so each folder is empty when its own delete runs.
      if (fileOrDirectory.isDirectory()) 
      {
          for (File child : fileOrDirectory.listFiles()) 
          {
              deleteFolder(child);
          }
      }
      fileOrDirectory.delete();
      // A path that never existed also yields true, as on a first launch with no game folder.
      return !fileOrDirectory.exists();
    }
}
