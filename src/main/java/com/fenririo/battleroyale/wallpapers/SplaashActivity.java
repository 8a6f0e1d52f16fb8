/*
 * Checks a server, then downloads three ';'-separated lists of image links into the shared lists
 * in database, and opens GamesActivity only once all three have loaded. connect makes a POST on a
 * worker thread and, if the last response line is exactly "connected", starts the chain from the
 * UI thread. Each of the three fetch methods runs on its own new thread and, on success, starts
 * the next, so the lists fill strictly in order. Failure anywhere shows a toast and stops the
 * chain, leaving the user on this screen; failures are carried as strings that start with
 * "Error:".
 */
package com.fenririo.battleroyale.wallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.fenririo.battleroyale.wallpapers.Classes.Constants;
import com.fenririo.battleroyale.wallpapers.Classes.image;
import com.fenririo.battleroyale.wallpapers.Database.database;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SplaashActivity extends AppCompatActivity {
    /**
     * Set on the connection thread and read in the runnable that thread posts afterwards, so the
     * UI check sees the result.
     */
    boolean isConnected = false;
    Thread connectionThread = null;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splaash);
        // Built once here and started only after the third list has loaded.
        intent = new Intent(SplaashActivity.this,GamesActivity.class);
        connect();
    }
    public void connect(){
        connectionThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL myUrl = new URL(Constants.connectURL);
                    HttpURLConnection connection = (HttpURLConnection)myUrl.openConnection();
                    // Sent as POST with output enabled, but no body is written; the response is
                    // read straight away.
                    connection.setRequestMethod("POST");
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    InputStream responseStream = connection.getInputStream();
                    // ISO-8859-1 maps each byte to one character, so any byte sequence decodes
                    // without error.
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"));
                    String line="",response="";
                    // Each line overwrites response, so only the last one counts: a body of "ok"
                    // then "connected" still passes the check below.
                    while((line = responseStreamReader.readLine()) != null) {
                        response = line;
                    }
                    responseStreamReader.close();
                    responseStream.close();
                    connection.disconnect();

                    // Exact, case-sensitive match; any other last line leaves isConnected false.
                    if(response.equals("connected")){
                        isConnected = true;
                    }
                } catch (Exception e) {
                    // Any exception, including the IOException that getInputStream throws for an
                    // HTTP error status, counts as not connected.
                    isConnected = false;
                }
                // Posted in every outcome, since both the toast and the start of the next fetch
                // are run from the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isConnected){
                            getImages();
                        }else{
                            Toast.makeText(SplaashActivity.this, "Error: problem while connecting", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        connectionThread.start();
    }
    /**
     * Starts only the first fetch; each of the next two is started by the success of the one
     * before.
     */
    public void getImages(){
        getFortniteImages();
    }
    public void getFortniteImages(){
        Thread imagesThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // This default stays if the body has no lines, so an empty response counts as a
                // failure with the text "Error: null".
                String response = "Error: null";
                try {
                    URL myUrl = new URL(Constants.fortniteURL);
                    HttpURLConnection connection = (HttpURLConnection)myUrl.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    InputStream responseStream = connection.getInputStream();
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"));
                    String line="";
                    while((line = responseStreamReader.readLine()) != null) {
                        response = line;
                    }
                    responseStreamReader.close();
                    responseStream.close();
                    connection.disconnect();

                } catch (Exception e) {
                    // The prefix marks failure and doubles as the toast text; a null exception
                    // message gives "Error: null".
                    response = "Error: " + e.getMessage();
                }finally {
                    // The finally block runs after either branch, but only a successful response
                    // is parsed.
                    if(!response.startsWith("Error:")){

                        // split drops trailing empty parts, so "a;b;c" and "a;b;c;" both give
                        // three links.
                        String[] links = response.split(";");
                        // Replaces the shared list's contents, so a second run in the same process
                        // adds no duplicates.
                        database.fortnite.clear();
                        for(int i=0;i<links.length;i++){
                            // Ids are 1-based, so "a;b;c" becomes images 1, 2 and 3 with links a,
                            // b and c.
                            database.fortnite.add(new image(i+1,links[i]));
                        }
                    }
                }
                // On success the next fetch is started from this worker thread, each on a fresh
                // thread of its own.
                if(!response.startsWith("Error:")){
                    getPubgImages();
                }else{
                    final String result = response;
                    // The toast must be shown on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SplaashActivity.this, result, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        imagesThread.start();
    }
    public void getPubgImages(){
        Thread imagesThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = "Error: null";
                try {
                    URL myUrl = new URL(Constants.pubgURL);
                    HttpURLConnection connection = (HttpURLConnection)myUrl.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    InputStream responseStream = connection.getInputStream();
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"));
                    String line="";
                    while((line = responseStreamReader.readLine()) != null) {
                        response = line;
                    }
                    responseStreamReader.close();
                    responseStream.close();
                    connection.disconnect();

                } catch (Exception e) {
                    response = "Error: " + e.getMessage();
                }finally {
                    if(!response.startsWith("Error:")){

                        String[] links = response.split(";");
                        database.pubg.clear();
                        for(int i=0;i<links.length;i++){
                            database.pubg.add(new image(i+1,links[i]));
                        }
                    }
                }
                // Success moves on to the third and last list.
                if(!response.startsWith("Error:")){
                    getApexLegendsImages();
                }else{
                    final String result = response;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SplaashActivity.this, result, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        imagesThread.start();
    }
    public void getApexLegendsImages(){
        Thread imagesThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = "Error: null";
                try {
                    URL myUrl = new URL(Constants.apexURL);
                    HttpURLConnection connection = (HttpURLConnection)myUrl.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    InputStream responseStream = connection.getInputStream();
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"));
                    String line="";
                    while((line = responseStreamReader.readLine()) != null) {
                        response = line;
                    }
                    responseStreamReader.close();
                    responseStream.close();
                    connection.disconnect();

                } catch (Exception e) {
                    response = "Error: " + e.getMessage();
                }finally {
                    if(!response.startsWith("Error:")){

                        String[] links = response.split(";");
                        database.apexlegends.clear();
                        for(int i=0;i<links.length;i++){
                            database.apexlegends.add(new image(i+1,links[i]));
                        }
                    }
                }
                // A final copy is needed for the runnable to capture it.
                final String result = response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only here does the splash open GamesActivity; finish() removes the
                        // splash so back does not return to it.
                        if(!result.startsWith("Error:")){
                            startActivity(intent);
                            finish();
                        }else{
                            Toast.makeText(SplaashActivity.this, result, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        imagesThread.start();
    }

}
