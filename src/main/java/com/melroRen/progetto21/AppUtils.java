package com.melroRen.progetto21;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.estimote.sdk.Beacon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

public final class AppUtils {
	
	// address of the console server, and of the directions service
	public static String serverUrl = System.getProperty("progetto21.serverUrl", "http://203.0.113.10/Progetto_21-Console/");
	public static String directionsUrl = System.getProperty("progetto21.directionsUrl", "http://maps.googleapis.com/maps/api/directions/json");
	
	// width and height of the item banner
	public static int itemWidth = 320;
	public static int itemHeight = 130;
	
	// whole days between the given date and today
    public static long daysSince(Date date)
    {
    	// get the current time
    	long timeDiff = System.currentTimeMillis();
    	
    	Date today = new Date(timeDiff);
    	today = startOfDay(today);
    	date = startOfDay(date);
    	
    	// compute the time difference in days, rounded: a day across a daylight saving change
    	// lasts 23 or 25 hours
    	timeDiff = Math.round((today.getTime() - date.getTime()) / (24 * 3600 * 1000.0));
    	
    	return timeDiff;
    }
    
    // loads a cached bitmap from the cache directory
    public static Bitmap loadCachedBitmap(Context context, String resourceName)
    {
    	Bitmap retValue = null;
    	
    	// load an image from file
    	File cacheDir = context.getCacheDir();
    	File inputDir = cacheDir;
    	String fileName = resourceName;
    	
    	if (!isInsideDirectory(cacheDir, new File(cacheDir, resourceName)))
    		return null;
    	
    	int lastIndex = fileName.lastIndexOf("/");
    	
    	if (lastIndex >= 0)
    	{
    		fileName = fileName.substring(lastIndex + 1);
    		inputDir = new File(inputDir.toString() + "/" + resourceName.substring(0, lastIndex));
    	}
    	
    	File inputFile = new File(inputDir, fileName);
	    FileInputStream loadBitmapStream;
	    
	    try {
	    	loadBitmapStream = new FileInputStream(inputFile);
	    	
	    	BitmapFactory.Options optBounds = new BitmapFactory.Options();
	        optBounds.inJustDecodeBounds = true;
	        FileInputStream boundsStream = new FileInputStream(inputFile);
	        BitmapFactory.decodeStream(boundsStream, null, optBounds);
	        boundsStream.close();
	
	        int scale = 1;
	        
	        while (optBounds.outWidth / scale / 2 >= 100 && optBounds.outHeight / scale / 2 >= 100)
	            scale *= 2;
	
	        // Decode with inSampleSize
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inSampleSize = scale;
	        retValue = BitmapFactory.decodeStream(loadBitmapStream, null, options);
	        loadBitmapStream.close();
	    } catch (IOException e) {}
    	
    	return retValue;
    }
    
    // returns a path to an external file
    public static Uri getExternalFileUri(String resourcePath)
    {
    	// external storage must be at least readable
    	String state = Environment.getExternalStorageState();
    	Uri retValue = null;
        
        if (Environment.MEDIA_MOUNTED.equals(state) ||
            Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
        	// build the path under the external storage directory
        	String dir = Environment.getExternalStorageDirectory().toString();
        	File out = new File(dir);
        	String fileName = resourcePath;
        	
        	int lastIndex = fileName.lastIndexOf("/");
        	
        	if (lastIndex >= 0)
        	{
        		fileName = fileName.substring(lastIndex + 1);
        		out = new File(dir + "/" + resourcePath.substring(0, lastIndex));
        	}
        	else
        	{
        		// use the tmp folder
        		out = new File(dir + "/tmp");
        	}
        	
        	// add filename
        	retValue = Uri.fromFile(new File(out, fileName));
        }
        
        return retValue;
    }
    
    // send the show banner message
    public static void sendShowBanner(Context context)
    {
    	Intent showBannerIntent = new Intent("com.eb.melroRen.mobbingapp.SHOW_BANNER");
        context.sendBroadcast(showBannerIntent);
    }
    
    // stores a cached image
    public static void saveCachedBitmap(Context context, Bitmap bitmap, String fileName) throws IOException
    {
    	// store a file in cache
    	File cacheDir = context.getCacheDir();
    	String finalFileName = fileName;
    	
    	if (!isInsideDirectory(cacheDir, new File(cacheDir, fileName)))
    		throw new IOException("Invalid cache file name: " + fileName);
    	
    	int lastSlashIndex = fileName.lastIndexOf('/');
    	
    	if (lastSlashIndex >= 0)
    	{
    		finalFileName = fileName.substring(lastSlashIndex+1);
    		cacheDir = new File(cacheDir.toString() + "/" + fileName.substring(0, lastSlashIndex));
    		cacheDir.mkdirs();
    	}
    	
    	// check the size of the cache directory
    	long directorySize = directorySize(cacheDir);
    	
    	if (directorySize > 50048576L)
    	{
    		// delete some files from cache directory
    		trimCache(cacheDir, directorySize);
    	}
    	
	    File outputFile = new File(cacheDir, finalFileName);
		FileOutputStream saveBitmap = new FileOutputStream(outputFile);
		
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, saveBitmap);
		saveBitmap.flush();
		saveBitmap.close();
    }
    
    // send the beacon range message
    public static void sendRangedBeacon(Context context, String parameterName, Beacon b)
    {
    	Intent i = new Intent("com.eb.melroRen.mobbingapp.RANGED_BEACON");
    	i.putExtra(parameterName, b);
        context.sendBroadcast(i);
    }
    
    // send the display message
    public static void sendDisplayMessage(Context context, String parameterName, String message)
    {
    	Intent i = new Intent("com.eb.melroRen.mobbingapp.DISPLAY_MESSAGE");
    	i.putExtra(parameterName, message);
        context.sendBroadcast(i);
    }
    
    // save the beacon notification registers to the cache
    public static void saveNotificationRegisters(Context context, BeaconNotificationRegister[] bnrt) throws IOException
    {
    	// store a file in cache
    	String fileName = "beaconNotifRegisterCache_757593620674";
    	File cacheDir = context.getCacheDir();
    	String finalFileName = fileName;
    	int lastSlashIndex = fileName.lastIndexOf('/');
    	
    	if (lastSlashIndex >= 0)
    	{
    		finalFileName = fileName.substring(lastSlashIndex+1);
    		cacheDir = new File(cacheDir.toString() + "/" + fileName.substring(0, lastSlashIndex));
    		cacheDir.mkdirs();
    	}
    	
    	// check the size of the cache directory
    	long directorySize = directorySize(cacheDir);

    	if (directorySize > 50048576L)
    	{
    		// delete some files from cache directory
    		trimCache(cacheDir, directorySize);
    	}
    	
	    File outputFile = new File(cacheDir, finalFileName);
		FileOutputStream saveRegisters = new FileOutputStream(outputFile);
		
		byte[] jsonValue = BeaconNotificationRegister.toJson(bnrt).getBytes();
		saveRegisters.write(jsonValue);
		saveRegisters.close();
    }
    
    // delete files recursively
    public static void deleteRecursively(File file)
    {
    	if (file.isDirectory())
    	{
    		for (File f : file.listFiles())
    		{
    			f.delete();
    			deleteRecursively(f);
    		}
    	}
    	
    	file.delete();
    }
    
    // trim the cache directory until it is back under the size limit
    private static void trimCache(File cacheDir, long directorySize)
    {
    	long deletedData = 0;
    	
    	for (File fileToDelete: cacheDir.listFiles())
    	{
    		deletedData += fileToDelete.length();
    		fileToDelete.delete();
    		
    		if (directorySize - deletedData <= 50048576L)
    			break;
    	}
    }
    
    // save the image into the image gallery
    public static void saveImageToGallery(String imagePath, String imageName, Context context)
    {
        // insertImage takes the image file path, then the title. The title is the last path
        // segment, so "a/b/c.png" gives "c.png".
        try
        {
        	// insert the thumbnail to the gallery
        	int lastIndex = imageName.lastIndexOf("/");
        	String title = imageName;
        	
        	if (lastIndex >= 0)
        	{
        		title = imageName.substring(lastIndex+1);
        	}
        	
            MediaStore.Images.Media.insertImage(context.getContentResolver(), 
            		imagePath, title, "");
            
        } catch (FileNotFoundException e)
        {
        	Toast.makeText(context, "Impossible to save file: " + e.getMessage(), Toast.LENGTH_LONG).show();
        	e.printStackTrace();
        }
    }
	
	// whole minutes since the date
	public static int minutesPart(Date date)
	{
    	// get the current time
    	long timeDiff = System.currentTimeMillis();
    	Date today = new Date(timeDiff);
    	
    	// compute the time difference in minutes
    	timeDiff = (today.getTime() - date.getTime()) / 1000 / 60;
    	return (int)timeDiff;
	}

	// whether the file lies below the given base directory
	private static boolean isInsideDirectory(File baseDir, File file)
	{
		try {
			String basePath = baseDir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// A separator is appended so that base "/cache" does not match "/cache2/x". Paths are
			// canonicalised first, so "../x" is rejected. Failing to resolve counts as outside.
			return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	// return the size of a directory in byte units
	private static long directorySize(File sizeDirectory)
	{
		long total = 0;
		
		File[] files = sizeDirectory.listFiles();
		
		if (files != null)
		{
			for (File f : files)
				if (f.isFile())
					total += f.length();
		}
		
		return total;
	}
	
	// send the hide banner message
    public static void sendHideBanner(Context context)
    {
    	Intent hideBannerIntent = new Intent("com.eb.melroRen.mobbingapp.HIDE_BANNER");
        context.sendBroadcast(hideBannerIntent);
    }
	
	// stores the bitmap on external storage, or warns the user when it is not available
    public static void saveBitmapToExternal(Context context, Bitmap bitmap, String fileName) throws IOException
    {
    	// accessible external storage
    	String state = Environment.getExternalStorageState(); 
        
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
        	// store the file under the external storage directory
        	String dir = Environment.getExternalStorageDirectory().toString();
        	File out = new File(dir);
        	
        	if (!isInsideDirectory(out, new File(out, fileName)))
        		throw new IOException("Invalid file name: " + fileName);
        	
        	// a picture not in the cache (not arrived yet, missing or offline) is not saved
        	if (bitmap == null)
        		throw new IOException("No cached picture for: " + fileName);
        	
        	int lastIndex = fileName.lastIndexOf("/");
        	String finalFileName = fileName; 
        	
        	if (lastIndex >= 0)
        	{
        		finalFileName = fileName.substring(lastIndex + 1);
        		out = new File(dir + "/" + fileName.substring(0, lastIndex));
        	}
        	else
        	{
        		// save in the tmp folder
        		out = new File(dir + "/tmp");
        	}
        	
        	out.mkdirs();
        	
        	// now we have to store the file
        	// check the size of the directory
        	long directorySize = directorySize(out);
        	
        	if (directorySize > 50048576L)
        	{
        		// delete some files from the directory
        		trimCache(out, directorySize);
        	}
        	
        	// write the contents of the stream
        	File outFile = new File(out, finalFileName);
        	
        	if (outFile.exists())
        		outFile.delete();
        	
        	FileOutputStream outStream = new FileOutputStream(outFile);
        	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        	outStream.flush();
        	outStream.close();
        }
        else
        {
        	// warn the user that no storage is available
        	AlertDialog.Builder messageBuilder = new AlertDialog.Builder(context);
        	messageBuilder.setMessage(R.string.no_memory_available).setTitle(R.string.no_memory_available_title);
        	messageBuilder.setPositiveButton(R.string.ok, new OkDismissListener());
        	
        	AlertDialog dialog = messageBuilder.create();
        	dialog.show();
        }
    }
    
    // stores the beacon activity cache to the cache directory
    public static void saveActivityCache(Context context, String jsonActivities) throws IOException
    {
    	// store a file in cache
    	String fileName = "beaconActivityCache_757593620674";
    	File cacheDir = context.getCacheDir();
    	String finalFileName = fileName;
    	int lastSlashIndex = fileName.lastIndexOf('/');
    	
    	if (lastSlashIndex >= 0)
    	{
    		finalFileName = fileName.substring(lastSlashIndex+1);
    		cacheDir = new File(cacheDir.toString() + "/" + fileName.substring(0, lastSlashIndex));
    		cacheDir.mkdirs();
    	}
    	
    	// check the size of the cache directory
    	long directorySize = directorySize(cacheDir);
    	
    	if (directorySize > 50048576L)
    	{
    		// delete some files from cache directory
    		trimCache(cacheDir, directorySize);
    	}
    	
	    File outputFile = new File(cacheDir, finalFileName);
		FileOutputStream saveActivity = new FileOutputStream(outputFile);

		saveActivity.write(jsonActivities.getBytes());
		saveActivity.close();
    }
    
    // return a path to cache file
    public static String cachePath(Context context, String fileName)
    {
    	File cacheDir = context.getCacheDir();
    	String finalFileName = fileName;
    	int lastSlashIndex = fileName.lastIndexOf('/');
    	
    	if (lastSlashIndex >= 0)
    	{
    		finalFileName = fileName.substring(lastSlashIndex+1);
    		cacheDir = new File(cacheDir.toString() + "/" + fileName.substring(0, lastSlashIndex));
    	}
    	
    	return cacheDir + "/" + finalFileName;
    }
    
    public static Date startOfDay(Date date)
    {
    	Calendar output = Calendar.getInstance();
    	output.setTime(date);
    	output.set(Calendar.HOUR_OF_DAY, 0);
    	output.set(Calendar.MINUTE, 0);
    	output.set(Calendar.SECOND, 0);
    	output.set(Calendar.MILLISECOND, 0);
    	return output.getTime();
    }
    
    // load the beacon activities from cache
    public static BeaconActivity[] loadBeaconActivities(Context context)
    {
    	BeaconActivity[] retValue = null;
    	
    	// locate the file in cache
    	String fileName = "beaconActivityCache_757593620674";
    	File cacheDir = context.getCacheDir();
    	String finalFileName = fileName;
    	int lastSlashIndex = fileName.lastIndexOf('/');
    	
    	if (lastSlashIndex >= 0)
    	{
    		finalFileName = fileName.substring(lastSlashIndex+1);
    		cacheDir = new File(cacheDir.toString() + "/" + fileName.substring(0, lastSlashIndex));
    	}
    	
	    File inputFile = new File(cacheDir, finalFileName);
	    
	    try {
			FileInputStream loadActivity = new FileInputStream(inputFile);
			ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
			byte[] byteArray = new byte[1024];
			int read = 0;
			
			while ((read=loadActivity.read(byteArray))!=-1) {
				byteBuffer.write(byteArray, 0, read);
			}		
			
			loadActivity.close();
			
			String data = byteBuffer.toString();
			
			if (data != null)
				retValue = BeaconActivity.parseActivities(data);
			
		} catch (FileNotFoundException e) {} 
	    catch (IOException e) {}
	    catch (JSONException e) {}
    	
    	return retValue;
    }
    
    // load the beacon notification registers from cache
    public static BeaconNotificationRegister[] loadBeaconNotificationRegisters(Context context)
    {
    	BeaconNotificationRegister[] retValue = null;
    	
    	// locate the file in cache
    	String fileName = "beaconNotifRegisterCache_757593620674";
    	File cacheDir = context.getCacheDir();
    	String finalFileName = fileName;
    	int lastSlashIndex = fileName.lastIndexOf('/');
    	
    	if (lastSlashIndex >= 0)
    	{
    		finalFileName = fileName.substring(lastSlashIndex+1);
    		cacheDir = new File(cacheDir.toString() + "/" + fileName.substring(0, lastSlashIndex));
    	}
    	
	    File inputFile = new File(cacheDir, finalFileName);
	    
	    try {
			FileInputStream loadRegisters = new FileInputStream(inputFile);
			ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
			byte[] byteArray = new byte[1024];
			int read = 0;
			
			while ((read=loadRegisters.read(byteArray))!=-1) {
				byteBuffer.write(byteArray, 0, read);
			}		
			
			loadRegisters.close();
			
			String data = byteBuffer.toString();
			
			if (data != null)
				retValue = BeaconNotificationRegister.fromJson(data);
			
		} catch (FileNotFoundException e) {} 
	    catch (IOException e) {}
	    catch (JSONException e) {}
    	
    	return retValue;
    }

}
