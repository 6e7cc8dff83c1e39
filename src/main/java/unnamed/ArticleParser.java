/*
 * Loads the feed JSON into a FeedResponse and keeps an AES-encrypted copy of it on disk.
 * loadArticles is the entry point: it reads the cached file in DownloadHelper's external directory
 * if it is there, otherwise it seeds a cache from the bundled asset (external storage when
 * mounted, else the app's internal files directory) and reads that. When seeding fails it falls
 * back to parseArticles, which downloads the feed when the network is up and reads the cache when
 * offline. Every file written here is encrypted through AesCrypto and every file read is decrypted
 * with it, so the same package-derived key must be in force on both sides. refreshFromServer and
 * fetchAndCache download fresh JSON and store it encrypted.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.galbelix.marathinatakvideos.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ArticleParser {

    Context context;
    NetworkChecker networkHelper;
    private DownloadHelper downloader;
    /**
     * Feed file name from the string resources; it serves both as the asset name and as the cache
     * file name.
     */
    String fileName;
    /**
     * Feed URL from the string resources; loadArticles hands it to the load methods.
     */
    String jsonUrl;
    AesCrypto crypto;
    public ArticleParser(Context context, String url) {

        this.context =context;
        downloader = new DownloadHelper(context);
        this.networkHelper = new NetworkChecker(context);
        this.fileName = context.getString(R.string.Json_name_in_assets);
        this.jsonUrl = context.getString(R.string.str_json_url);
        try {
            this.crypto = AesCrypto.getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the encrypted cache in the external directory, decrypts it and maps it with Gson. The
     * file read is the one named by the string resource, whatever the arguments are. Returns an
     * empty FeedResponse when the file is missing; decryption errors reach the caller.
     */
    public FeedResponse loadFromFile(String mUrl, String fileName) throws FileNotFoundException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        FeedResponse mArticles = new FeedResponse();


        GsonBuilder gsonb = new GsonBuilder();
        gsonb.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonb.create();

        String fName = context.getResources().getString(R.string.Json_name_in_assets);
        // No separator is added because getDirectory already ends with '/'.
        File fileToRead = new File(downloader.getDirectory() + fName);
        if (fileToRead.exists()){
            String response = (readStream(new FileInputStream(fileToRead)));
            // Unlike parseArticles and loadFromInternalStorage, a failed decryption is not caught
            // here; it leaves this method and loadArticles turns it into a null result.
            String decrypted = crypto.decrypt(response);
            mArticles = gson.fromJson(decrypted, FeedResponse.class);

           return  mArticles;
        } else{
            Logger.warn("parseArticlesOffline : ", "File Not Found");
            return mArticles;
        }

    }
    /**
     * Loads the feed from the cached file, first copying it from the assets
     * when no cached copy exists yet.
     *
     * @return the feed, or null when loading fails
     */
    public FeedResponse loadArticles() {
        // Stays null and is returned only when a step throws; every branch otherwise returns
        // directly.
        FeedResponse articles = null;
        try {
            File file = new File(downloader.getDirectory() + fileName);
            if (file.exists()) // Checking if File exists
                return  loadFromFile(jsonUrl, fileName);
            else {
                // The existence check above looks only at the external directory, so when the seed
                // goes to internal storage this branch is taken again on each call.
                Boolean extStorageAvailable = false;
                String state = Environment.getExternalStorageState();
                // MEDIA_MOUNTED means external storage can be read and written; any other state
                // sends the copy to the internal files directory.
                extStorageAvailable = Environment.MEDIA_MOUNTED.equals(state);
                if (extStorageAvailable) {// Checking if file can be copied to the external storage
                    if (copyAssetToStorage(fileName)){
                        // After File is copied to the External Storage, it is read and returned
                      return   loadFromFile(jsonUrl, fileName);
                    } else{
                        return   parseArticles(jsonUrl, fileName); // If copying is not possible, it is fetched from the server or read from storage
                    }
                } else {
                    if (copyAssetToInternal(fileName)) { // Checking if file can be copied to the internal storage
                        // After File is copied to the Internal Storage, it is read and returned
                        return  loadFromInternalStorage(jsonUrl, fileName);
                    } else {
                        return  parseArticles(jsonUrl, fileName);    // If copying is not possible, it is fetched from the server or read from storage
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  articles;

    }

    /**
     * Reads the whole stream and joins the lines with no separator, so line breaks are dropped.
     * This does not disturb the Base64 cache text, since decoding ignores them, or JSON, where
     * they are only whitespace. The reader, and with it the stream, is closed in every case; an
     * IOException part way through returns what was read so far.
     */
    public String readStream(InputStream is) {

        StringBuilder sb = new StringBuilder();
        BufferedReader rd = null;
        try {
            // No charset is given, so bytes are decoded with the platform default.
            rd = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Wraps the UTF-8 bytes of the string; the null result is reachable only if UTF-8 were
     * unsupported, and Java requires every platform to support it.
     */
    public InputStream toStream(String str) {

        InputStream bis = null;
        try {
            bis = new ByteArrayInputStream(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bis;
    }


    /**
     * Writes the stream to the external directory under the given name, replacing any existing
     * file, and returns false on any exception. The input stream is closed in the finally block
     * even when copying fails.
     */
    public boolean writeToFile(String fileName, InputStream in) {

        Logger.info("writing file",  fileName + ":" + fileName);
        try {
            File dir = new File(new DownloadHelper(context).getDirectory());
            if (!dir.exists()) dir.mkdirs();//Make sure the path directory exists.

            // getDirectory already ends with '/', so the added "/" doubles the slash; java.io.File
            // collapses it into one.
            File outputFile = new File(new DownloadHelper(context).getDirectory() + "/"+ fileName);//Getting a file within the dir.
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
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Offline, reads the cache named by the field, decrypts it and returns a new FeedResponse
     * holding only its videos and artists; other sections are dropped. Online, downloads mUrl,
     * stores it encrypted under the fileName argument and returns the full parse of the plain
     * text. An empty FeedResponse comes back when offline with no cache or when the download step
     * throws.
     */
    public FeedResponse parseArticles(String mUrl, String fileName) throws FileNotFoundException {

        FeedResponse mArticles = new FeedResponse();

        // Json Parsing
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonb.create();

        if (!networkHelper.isNetworkAvailable()) {



            File fileToRead = new File(downloader.getDirectory() + this.fileName);
            if (fileToRead.exists()) // Checking if File exists

            {
                String response = (readStream(new FileInputStream(fileToRead)));
                try {
                    // If decryption fails, the Base64 text itself goes to Gson, which rejects it
                    // with an unchecked exception that leaves this method; loadArticles catches it
                    // and returns null.
                    response = crypto.decrypt(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FeedResponse data = gson.fromJson(response, FeedResponse.class);
                ArrayList<Video> videoList = data.getVideoList();
                ArrayList<BasicItem> artists = data.getArtists();
                mArticles.setVideoList(videoList);
                mArticles.setArtists(artists);


                return  mArticles;
            }
            else {
                Logger.warn("parseArticles : ", "File Not Found");
                return mArticles;
            }
        } else {

            try {
                URL url = new URL(mUrl);
                URLConnection connection = url.openConnection();
                // A process-wide system property asking the HTTP stack not to keep connections
                // alive; it affects every connection made afterwards, not just this one.
                System.setProperty("http.keepAlive", "false");
                connection.connect();

                String response = (readStream(connection.getInputStream()));
                // Only the stored copy is encrypted; the plain response is what Gson parses below.
                // If encryption throws, nothing is written and the empty feed is returned.
                String encrypted = crypto.encrypt(response);
                // The boolean from writeToFile is not checked, so a failed write still returns the
                // parsed feed.
                writeToFile(fileName, toStream(encrypted)); // writing the response to a file (json)
                FeedResponse data = gson.fromJson(response, FeedResponse.class);


                return data;
            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        return mArticles;
    }

    /**
     * Same as loadFromFile but reads from the app's internal files directory, and a decryption
     * error is printed instead of thrown. The file read is the one named by the field; an empty
     * FeedResponse comes back when it is missing.
     */
    public FeedResponse loadFromInternalStorage(String mUrl, String fileName) throws FileNotFoundException {
        FeedResponse mArticles = new FeedResponse();


        // Json Parsing
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonb.create();
        File file = new File(context.getFilesDir() + File.separator + this.fileName);
        if (file.exists()) { // Checking if File exists
            String response = readStream(new FileInputStream(file));
            try {
                response=  crypto.decrypt(response);
            } catch (Exception e) {
                e.printStackTrace();
            }


            FeedResponse data = gson.fromJson(response, FeedResponse.class);

            return data;
        }
        else {
            Logger.warn("parseArticlesOffline : ", "File Not Found");
            return mArticles;
        }


    }

    /**
     * Downloads mUrl, parses it, and stores it encrypted as Version.json in the external
     * directory. Returns null when the network is down or when the download or parse throws.
     */
    public FeedResponse fetchAndCache(String mUrl, String fileName) {

        // Json Parsing
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonb.create();

        FeedResponse data = null;
        if (networkHelper.isNetworkAvailable()) {
            try {
                URL url = new URL(mUrl);
                URLConnection connection = url.openConnection();
                System.setProperty("http.keepAlive", "false");
                connection.connect();

                String response = (readStream(connection.getInputStream()));
                // Parsing happens before encryption, so the parsed feed is still returned if
                // encrypting or writing fails afterwards.
                data = gson.fromJson(response, FeedResponse.class);
                String encrypted = AesCrypto.getInstance(context).encrypt(response);
                writeToFile("Version.json", toStream(encrypted)); // writing the response to a file (json)
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Downloads the configured feed URL, encrypts it and saves it through
     * DownloadHelper.saveStream. saveStream keeps only the text between the last '/' and the last
     * '.', so a name like feed.json is stored as feed. Returns saveStream's result, or false when
     * the download throws an IOException.
     */
    public boolean refreshFromServer() {
        try {
            URL url = new URL(jsonUrl);
            URLConnection connection = url.openConnection();
            System.setProperty("http.keepAlive", "false");
            connection.connect();

            String response = (readStream(connection.getInputStream()));
            try {
               // If encryption throws, the error is printed and the plain response is saved
               // instead.
               response = crypto.encrypt(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean success = downloader.saveStream(fileName, toStream(response));
            if(success){

                return true;
            }
            else {
                return  false;
            }

        } catch (IOException e) {

            e.printStackTrace();
            return false;
        }
    }
    /**
     * Copies the feed file from the assets to external storage, encrypting its content.
     * The parameter is not used; the configured file name is copied.
     */
    public boolean copyAssetToStorage(String name) {
        String filename = fileName;
        Logger.debug("ParserCls", "started copying file from assets");

        AssetManager assetManager = this.context.getAssets();

        InputStream in = null;
        OutputStream out = null;
        // getDirectory ends with '/', so appending the name gives the full path.
        String filePath = downloader.getDirectory()+filename;

        File dir = new File(downloader.getDirectory()+"/");
        if (!dir.exists())
            dir.mkdirs(); //Make sure the path directory exists.

        try {
            File outFile = new File(filePath);//Getting a file within the dir.

            in = assetManager.open(filename);
            // readStream closes the asset stream; in is then replaced with a stream over the
            // encrypted text, which is what gets written.
            String response = readStream(in);
            try {
                response = crypto.encrypt(response);
                in=toStream(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            out = new FileOutputStream(outFile);

            try {
                copyStream(in, out);
                in.close();
                out.flush();
            } finally {
                // out is closed even when copying throws; the IOException then reaches the outer
                // catch and the method returns false.
                out.close();
            }
            Logger.debug("ParserCls", "success copying file from assets");
            return true;

        } catch (IOException e) {

            Logger.debug("ParserCls", "failure copying file from assets");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so callers
     * must close both.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Copies the feed file from the assets to internal storage, encrypting its content.
     * The parameter is replaced by the configured file name.
     */
    public boolean copyAssetToInternal(String filename) {
        filename = this.fileName;
        Logger.debug("TAG", "copyFileFromAssetsToInternalStorage started copying file from assets");
        FileOutputStream outputStream;
        try {

            File copy = new File(context.getFilesDir() + File.separator + filename);
            // readStream closes the asset stream after reading it.
            String response = readStream(context.getAssets().open(filename));
            try {
                response=crypto.encrypt(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BufferedWriter writer = new BufferedWriter(new FileWriter(copy));

            writer.write(response);
            writer.close();

            // openFileOutput writes to the same path in getFilesDir(), so this write replaces what
            // the FileWriter produced with the same text, leaving a file in private mode.
            outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            outputStream.write(response.getBytes());
            outputStream.close();

            Logger.debug("TAG", "copyFileFromAssetsToInternalStorage finished copying file from assets");
            return true;

        } catch (FileNotFoundException fnf) {
            fnf.printStackTrace();
            Logger.debug("TAG", "copyFileFromAssetsToInternalStorage failed copying file from assets");
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.debug("TAG", "copyFileFromAssetsToInternalStorage failed copying file from assets");
            return false;
        }

    }

}
