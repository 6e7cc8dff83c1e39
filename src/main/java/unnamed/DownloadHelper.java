/*
 * Saves files in the app's folder on external storage, whose path is fixed in the constructor.
 * downloadFile fetches a URL and saveStream writes a supplied stream; both, like fileExists, name
 * the file by the text between the last '/' and the last '.', so the extension is dropped.
 * Failures are logged and reported as false, and a FileNotFoundException in downloadFile or
 * copyHeaderAsset also shows a short centered toast. moveFile is static and works on arbitrary
 * paths.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadHelper {

    final String tag = "DownloadHelper";
    Context context;
    String directory="";
    public DownloadHelper(Context context) {
        this.context = context;
        // Ends with '/', so callers append a file name directly.
        this.directory = Environment.getExternalStorageDirectory()+ "/Android/data/" + context.getApplicationContext().getPackageName() + "/files/";
    }

    /**
     * Keeps the text between the last '/' and the last '.': "videos/clip.mp4" gives "clip". A name
     * with no '.' after its last '/' makes substring throw StringIndexOutOfBoundsException.
     */
    public String getFileName(String fileUrl){
        return fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.lastIndexOf("."));
    }

    public String getDirectory() {
        return directory;
    }

    /**
     * Copies the asset header.xml into the directory, creating the folder if needed and replacing
     * any existing copy. Returns true on success and false on any exception.
     */
    private boolean copyHeaderAsset() {
        AssetManager assetManager = context.getAssets();
        String filename = "header.xml";
        InputStream in = null;
        OutputStream out = null;

        try {
            in = assetManager.open(filename);
            File dir = new File(directory + "/");
            if (!dir.exists())
                dir.mkdirs();

            if (new File(directory +  "/" + filename).exists())
                new File(directory +  "/" + filename).delete();

            out = new FileOutputStream(directory + "/" + filename);
            copyStream(in, out);
            in.close();
            out.flush();
            out.close();
            return true;
        }catch(FileNotFoundException e){
            e.printStackTrace();
            // A Toast can be shown only from a thread that has a Looper, such as the main thread.
            Toast toast = Toast.makeText(context, AppMessages.errorMessage, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            return false;
        }
        catch (Exception e) {
            Log.e("DownloadHelper", "Failed to copy asset file: " + filename, e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Downloads mainUrl into the directory under the derived name, replacing an existing file:
     * "videos/clip.mp4" is saved as "clip". The input stream is closed in the finally block even
     * when copying fails; the result is true once written and false on any exception.
     */
    public boolean downloadFile(String mainUrl) {
        String fileName = mainUrl.substring(mainUrl.lastIndexOf("/") + 1, mainUrl.lastIndexOf("."));
        Logger.info("DownloadHelper","writing file " + mainUrl + ":" + fileName);
        try {
            URL url = new URL(mainUrl);
            URLConnection conn = url.openConnection();
            // Process-wide system property; it applies to every HTTP connection opened later in
            // the app.
            System.setProperty("http.keepAlive", "false");
            conn.connect();
            InputStream in = conn.getInputStream();
            File dir = new File(directory);
            if (!dir.exists()) dir.mkdirs();//Make sure the path directory exists.
            // The directory already ends with '/'; java.io.File collapses the doubled slash.
            File outputFile = new File(dir + "/"+ fileName);//Getting a file within the dir.
            Logger.debug("DOWNOAD HELPER", "to " + outputFile.getPath());
            if (outputFile.exists())
                outputFile.delete();
            OutputStream out = null;
            try {
                out = new FileOutputStream(outputFile);
                copyStream(in, out);
                out.flush();
            } finally {
                in.close();
                if (out != null) out.close();
            }
            return true;

        } catch(FileNotFoundException e){
            e.printStackTrace();
            Toast toast = Toast.makeText(context, AppMessages.errorMessage, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return false;
        }  catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the supplied stream under the derived name; FileOutputStream truncates any existing
     * file. A bare name works too: "feed.json" has no '/', so lastIndexOf gives -1, the name
     * starts at 0 and becomes "feed". The supplied stream is always closed.
     */
    public boolean saveStream(String mainUrl, InputStream in) {
        String fileName = mainUrl.substring(mainUrl.lastIndexOf("/") + 1, mainUrl.lastIndexOf("."));
        Logger.info("writing file",mainUrl + ":" + fileName);
        try {
            File dir = new File(directory);
            if (!dir.exists()) dir.mkdirs();//Make sure the path directory exists.
            File outputFile = new File(dir + "/"+ fileName);//Getting a file within the dir.
            Logger.debug("DOWNOAD HELPER", "to " + outputFile.getPath());
            OutputStream out = null;
            try {
                out = new FileOutputStream(outputFile);
                copyStream(in, out);
                out.flush();
            } finally {
                in.close();
                if (out != null) out.close();
            }
            return true;

        }  catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies inputPath + inputFile to outputPath + inputFile and then deletes the source. The
     * parts are joined as plain text, so both paths must end with a separator. Returns false if
     * any step throws, and the source then stays in place; the result of the delete is not
     * checked.
     */
    public static boolean moveFile(String inputPath, String inputFile, String outputPath) {

        InputStream in = null;
        OutputStream out = null;
        try {
            File path = new File(outputPath);
            if (!path.exists()) {
                path.mkdirs();
            }

            in = new FileInputStream(inputPath + inputFile);
            out = new FileOutputStream(outputPath + inputFile);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
            Log.v("FILE_MOVED", "DONE");
            // delete the original file
            (new File(inputPath + inputFile)).delete();
            return true;
        }
        catch (FileNotFoundException fnfe1) {
            Log.e("FILE_MOVED", fnfe1.getMessage());
        }
        catch (Exception e) {
            Log.e("FILE_MOVED", e.getMessage());
        }
        finally {
            // On success the streams were already closed; closing a file stream again has no
            // effect.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; callers close both streams.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    /**
     * Checks whether the derived name exists in the directory, creating the directory as a side
     * effect; an exception, such as a name with no '.', makes the result false.
     */
    public boolean fileExists(String mainUrl) {
        try {
            String fileName = mainUrl.substring(mainUrl.lastIndexOf("/") + 1, mainUrl.lastIndexOf("."));

            File dir = new File(directory);
            if (!dir.exists()) dir.mkdirs();//Make sure the path directory exists.

            File outputFile = new File(dir + "/"+ fileName);//Getting a file within the dir.
            if (outputFile.exists())
                return true;
        }
        catch(Exception ex){ex.printStackTrace();}
        return false;
    }
}
