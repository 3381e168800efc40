/*
 * Full-screen activity that, as soon as it is created, asks the system for an openable image and
 * waits for the pick in onActivityResult. That method reads at most 3,500,000 bytes of the chosen
 * content, decodes them, scales the bitmap into a bounded size and uploads it through
 * Library.sendImage. It then reads the reply from the shared HttpConnect.dis stream into item's
 * image button at index listBox_titleList_imageButton_id, so both statics must be set before a
 * result arrives. A cancel, a finished upload and a caught read, decode or upload error each end
 * with finish().
 */
package com.belrotra;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

public class Camera extends Activity {
    public static final String KEY_FILE_NAME = "name";
    public static final String KEY_FILE_TYPE = "type";
    public static final String KEY_FILE_URL = "url";
    public static final String KEY_FILE_BITS = "bits";
    public static final String KEY_FILE_OVERWRITE = "overwrite";
    public static final int ACTIVITY_GET_IMAGE = 2;
    public static final String MIME_TYPE_IMAGE = "image/*";
    /**
     * Raw bytes of the picked file, filled in onActivityResult before decoding.
     */
    private byte[] mContent;
    public static ItemPart item;
    
   
    /**
     * Index into item.imageButton whose mainImgUrl receives the URL returned by the server.
     */
    public static int listBox_titleList_imageButton_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // No layout is set; the screen only launches the picker, and the pick returns with request
        // code 2.
        Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
        getImage.addCategory(Intent.CATEGORY_OPENABLE);
        getImage.setType(MIME_TYPE_IMAGE);
        startActivityForResult(getImage, ACTIVITY_GET_IMAGE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
        else if (resultCode == RESULT_OK) {
            final ContentResolver cr = getContentResolver();
            switch (requestCode) {
                case ACTIVITY_GET_IMAGE: {
            
                    try {
                        Uri originalUri = data.getData(); 
                        try (InputStream in = cr.openInputStream(Uri.parse(originalUri.toString()))) {
                            // A file longer than 3,500,000 bytes makes the buffer throw
                            // BufferOverflowException, which the catch below turns into finish().
                            mContent = getBytesFromInputStream(in, 3500000);
                        }
                        Bitmap  bm = Camera.getPicFromBytes(mContent, null);
                        if (bm == null)
                            throw new IOException("not an image");
                        System.out.println(bm.getWidth()+"<<<=======>>>"+bm.getHeight());
                       
                         // Start at a tenth of each side, grow by tenths until width reaches 240
                         // and height 160, then shrink by twentieths below 320 and 240; a 1000x800
                         // image gives widths 100, 200, 300 and heights 80, 160, so 300x160.
                         int photoWidth=bm.getWidth()/10;
                         int photoHeight=bm.getHeight()/10;
                        while(photoWidth<240){
                        	photoWidth+=Math.max(1, bm.getWidth()/10);
                        }
                        while(photoHeight<160){
                         photoHeight+=Math.max(1, bm.getHeight()/10);
                        }
                        while(photoWidth>=320){
                        	photoWidth-=bm.getWidth()/20;
                        }
                        while(photoHeight>=240){
                         photoHeight-=bm.getHeight()/20;
                        }
                        
                        
                        bm= Library.zoomBitmap(bm ,photoWidth,photoHeight);
                        
           
                        Library.sendImage(bm, getResources().getString(R.string.imageUrl));
                        // A URL is read and stored only when the reply's first byte is 1.
                        if (HttpConnect.dis != null) {                         
                            if (HttpConnect.dis.readByte() == 1) {
                               item.imageButton[listBox_titleList_imageButton_id].mainImgUrl=HttpConnect.dis.readUTF();
                            }
                            HttpConnect.dis.close();
                        }       
                        finish();
                    }
                    catch (IOException | BufferOverflowException e) {
                        // A file that cannot be read, decoded or uploaded closes the screen too.
                        System.out.println(e.getMessage());
                        finish();
                    }
                }
                break;

                // Other request codes are ignored and the activity stays open.
                default: {
                }
            }
        }
    }

    /**
     * Returns null for null bytes; BitmapFactory also returns null for undecodable data, which the
     * caller turns into an IOException.
     */
    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        if ((bytes == null))  return null;
        
        if ((opts != null))
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        else
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);        
    }

    /**
     * Obtain an array of bytes from the specifed InputStream.
     * @param in        Input stream.
     * @param maxSize   Maximum of bytes to read.
     * @return          Array of bytes.
     * @throws IOException
     */
    public static byte[] getBytesFromInputStream(InputStream in, int maxSize) throws IOException {
        // The stream is copied in 4096-byte chunks into one buffer, then only the filled part is
        // returned.
        int count = 0;
        final byte[] tmp = new byte[4096];
        // The whole maxSize is allocated up front; a longer stream makes put throw
        // BufferOverflowException.
        final ByteBuffer bb = ByteBuffer.allocate(maxSize);

        while ((count = in.read(tmp)) != -1)
            bb.put(tmp, 0, count);

        // Position equals bytes written; flip sets the limit there and rewinds to zero, so a
        // 10,000-byte stream gives a 10,000-byte array.
        final byte buf[] = new byte[bb.position()];
        bb.flip();
        bb.get(buf,0,buf.length);

        return buf;
    }
}
