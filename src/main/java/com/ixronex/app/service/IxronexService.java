/*
 * Runs the app's background network work as a bound Android service. On each return to the
 * foreground it refreshes reference data into the local SQLite database: course list pages, team
 * titles, regions and account subjects. A two-hour heartbeat runs while a user is stored, and
 * bound clients call the service to upload team posts with photos, vote, comment, delete and read
 * messages. Every request runs on a cached thread pool with this service as both client and result
 * handler, so onStart, onSuccess and onFailure branch on the request tag, read reply context back
 * from userInfos, and turn parsed replies into database rows, preference counts or EventBus
 * events. The isUpdatebasicdata flag and the aEvents list of pending uploads are shared between
 * the callers and these callbacks.
 */
package com.ixronex.app.service;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;

import com.android.lib.AndroidConfig;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.net.LibNetInterfaces;
import com.android.lib.service.LibService;
import com.android.lib.utilities.WeakReferenceHandler;
import com.app.lib.SystemConfigNetInterfaceHandler;
import com.app.lib.resource.LibJson;
import com.app.lib.resource.SystemConfig;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.course.resource.Course;
import com.ixronex.app.course.resource.CourseList;
import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.hole.resource.Hole;
import com.ixronex.app.holegroups.resource.HoleGroup;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.net.IxronexStypeNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.events.ReadmessageEvents;
import com.ixronex.app.tab.me.events.UpdataBadgerEvents;
import com.ixronex.app.tab.me.resource.Messagecount;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.scorecard.resource.Scorehole;
import com.ixronex.app.tab.team.events.AdduppostEvents;
import com.ixronex.app.tab.team.events.CommentpostEvents;
import com.ixronex.app.tab.team.events.DeletecommentEvents;
import com.ixronex.app.tab.team.events.DeletepostEvents;
import com.ixronex.app.tab.team.events.UpcountpostEvents;
import com.ixronex.app.tab.team.model.PhotoUpload;
import com.ixronex.app.tab.team.resource.AccountSubjecte;
import com.ixronex.app.tab.team.resource.AccountSubjecteList;
import com.ixronex.app.tab.team.resource.Commentpost;
import com.ixronex.app.tab.team.resource.Region;
import com.ixronex.app.tab.team.resource.RegionList;
import com.ixronex.app.tab.team.resource.Teamtitle;
import com.ixronex.app.tab.team.resource.TeamtitleList;
import com.ixronex.app.tab.team.resource.Upcountpost;
import com.ixronex.app.util.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class IxronexService extends LibService implements LibNetInterfaceHandler{
    protected final String TAG = getClass().getSimpleName();
    
    /**
     * Filled in onCreate from getApplication and read by startheartbeatIfLogin. It stays null
     * until onCreate runs, so a heartbeat check before then finds no user.
     */
    private IxroNexApplication mApplication = null;
    /**
     * Used by the heartbeat and reference-data requests, each of which silently does nothing while
     * this is null. The team and message methods below do not use this field; they look up
     * interfaces from IxroNexApplication.getApplication() on each call instead.
     */
    private IxronexNetInterfaces mInterfaces = null;
    
    /**
     * Set by updatebasicdata when a refresh round begins. While it is true, further foreground
     * returns start no second round, so the four reference lists are not requested twice at once.
     */
    private boolean isUpdatebasicdata = false;
    public IxronexService(){
        super();
    }

    /**
     * Going to the background changes nothing here; the heartbeat timer keeps its queued message
     * and fires on schedule.
     */
    @Override
    public void applicationDidEnterBackground(Activity activity) {

    }

    /**
     * Each foreground return asks for a refresh, and updatebasicdata drops the request if a round
     * is still in progress.
     */
    @Override
    public void applicationWillEnterForeground(Activity activity) {
        
        updatebasicdata();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // The cast requires the manifest's application class to be IxroNexApplication; any other
        // class makes this line throw.
        mApplication = (IxroNexApplication)getApplication();
        if (mApplication != null) {
            mInterfaces = mApplication.getNetInterfaces();
        }
        
        // Covers a user already stored when the service starts; a user who logs in later gets the
        // timer from the 200 case of the login reply instead.
        startheartbeatIfLogin();
    }
    
    /**
     * One binder instance is created per service and handed to every client that binds.
     */
    private final IBinder mBinder = new LocalBinder();
    
    @Override
    public IBinder onBind(Intent intent) {
        // Clients bind in the same process and call getService on this binder to reach the running
        // instance and call its methods directly.
        return mBinder;
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
    
    @Override
    public void onDestroy() {
        
        // Removing the queued heartbeat message first means no heartbeat is scheduled after
        // teardown begins.
        stopheartbeatTimer();
        if (mInterfaces != null) {
            // This service is the client argument of every request it sends, so passing it here
            // covers all of them before the base class shuts down.
            mInterfaces.cancelRequestClient(this);
        }
        super.onDestroy();
    }
    public class LocalBinder extends Binder {
        /**
         * Returns the enclosing service instance itself, not a copy or a proxy.
         */
        public IxronexService getService() {
            return IxronexService.this;
        }
    }
    public void postEvent(Object event){
        // All results leave the service through here; subscribers receive them on whatever thread
        // delivered the reply, unless their EventBus subscription asks for another thread mode.
        EventBus.getDefault().post(event);
    }
    /**
     * Starts four independent requests. The course list asks for offset 0 with a page size of 1
     * and a null timestamp; its reply handler then fetches the remaining pages fifty at a time and
     * clears the flag when the chain ends.
     */
    public void updatebasicdata(){
        if(isUpdatebasicdata == false){
            isUpdatebasicdata = true;
            // The title, region and subject replies come back in any order relative to the course
            // pages; each writes only its own table.
            getCourselist(0, 1, null);
            gettitlelist();
            getRegionList();
            getAccountsubjectelist();
        }
    }
    /*
     * 开始请求自动计时
     */
    private long timeSpan =  2*60*60*1000;
    /**
     * Queues a what=0 message delayed by timeSpan, which is 2*60*60*1000 = 7,200,000 ms, or two
     * hours. Messages already queued are left in place; stopheartbeatTimer removes all of them at
     * once.
     */
    private void startheartbeatTimer(){
        if(heartbeatHandler != null){
            Message message = heartbeatHandler.obtainMessage(0);   
            heartbeatHandler.sendMessageDelayed(message, timeSpan);
        }
    }
    /**
     * The heartbeat repeats only because each handled message queues the next one, so removing the
     * queued what=0 messages ends the chain.
     */
    public void stopheartbeatTimer(){
        if(heartbeatHandler != null){
            heartbeatHandler.removeMessages(0);
        }
    }
    /**
     * 定时请求保持联通
     */
    public void startheartbeatIfLogin(){
        // A user counts as logged in when the application holds a non-null user info object.
        if(mApplication != null && mApplication.getUserinfo() != null){
            startheartbeatTimer();
        }
    }
    /**
     * The heartbeat is sent on the cached thread pool with no extra parameters; its reply is
     * handled in the heartbeat branch of onSuccess.
     */
    public void requestheartbeat(){
        if (mInterfaces != null) {
            mInterfaces.executeForCachedThreadPool(new Runnable() {
                
                @Override
                public void run() {
                    mInterfaces.heartBeat(IxronexService.this, null, IxronexService.this);
                }
            });
        }
    }
    /**
     * The handler holds the service through a weak reference. Each message sends one heartbeat and
     * queues the next, so after a start at time T heartbeats go out at T+2h, T+4h and so on until
     * stopheartbeatTimer runs.
     */
    private final WeakReferenceHandler<IxronexService> heartbeatHandler = new WeakReferenceHandler<IxronexService>(this){
        @Override
        protected void handleMessage(IxronexService reference, Message msg) {
            // The heartbeat is called on the enclosing instance rather than on the reference the
            // handler passes in.
            requestheartbeat();
            
            // The next message is queued whether or not the heartbeat that was just sent succeeds.
            Message message= obtainMessage(0);   
            sendMessageDelayed(message,timeSpan);  
        }
    };

    
    public void AutoLogin(Object object){
        
    }
    /**
     * The reply replaces the whole ug_team_titles table inside one transaction.
     */
    public void gettitlelist(){
        if (mInterfaces != null) {
            mInterfaces.executeForCachedThreadPool(new Runnable() {
                @Override
                public void run() {
                    mInterfaces.titlelist(IxronexService.this, null, IxronexService.this);
                }
            });
        }
    }
    /**
     * start is the offset of the first course and count is the page size. The course-list branch
     * of onSuccess reads start and timestamp back from the request's userInfos and passes the same
     * timestamp to every later page.
     */
    public void getCourselist(final int start, final int count, final String timestamp){
        if (mInterfaces != null) {
            mInterfaces.executeForCachedThreadPool(new Runnable() {
                @Override
                public void run() {
                    mInterfaces.courselist(IxronexService.this, start, count, timestamp, IxronexService.this);
                }
            });
        }
    }
    /**
     * The reply replaces the whole ug_regions table inside one transaction.
     */
    public void getRegionList(){
        if (mInterfaces != null) {
            mInterfaces.executeForCachedThreadPool(new Runnable() {
                @Override
                public void run() {
                    mInterfaces.regionlist(IxronexService.this, null, IxronexService.this);
                }
            });
        }
    }
    /**
     * The reply replaces the whole ug_team_account_subjectes table inside one transaction.
     */
    public void getAccountsubjectelist(){
        if (mInterfaces != null) {
            mInterfaces.executeForCachedThreadPool(new Runnable() {
                @Override
                public void run() {
                    mInterfaces.accountsubjectelist(IxronexService.this, null, IxronexService.this);
                }
            });
        }
    }
    
    /**
     * Holds adduppost events from their creation until their reply or request failure.
     */
    private List<AdduppostEvents> aEvents = new CopyOnWriteArrayList<AdduppostEvents>();
    public int getEventnum(){
        // This counts uploads created but not yet removed by a reply or a failure; an upload whose
        // worker finds no application is never added to the list.
        return aEvents.size();
    }
    /**
     * The request is built on a worker thread. The text fields go in first, then the event is
     * registered, then each valid photo is converted to a bounded JPEG file and attached as
     * photo[]. The event travels with the request, so onStart marks it started and onSuccess or
     * onFailure removes it and posts the outcome.
     */
    public void adduppost(final String team_id,final String content,final PhotoUpload[] photo){
        final IxroNexApplication app = IxroNexApplication.getApplication();
        if(app != null){
            // This uses the Stype interfaces, an object separate from mInterfaces, and only its
            // thread pool is used at this level.
            final IxronexStypeNetInterfaces net = app.getStypeNetInterfaces();
            net.getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // The application is looked up again on the worker; if it is gone by then,
                    // nothing is sent and no event is created or counted.
                    final IxroNexApplication app = IxroNexApplication.getApplication();
                    if(app != null){
                        IxronexStypeNetInterfaces net = app.getStypeNetInterfaces();
                        RequestParams params = net.publicParamsForRequest();
                        params.put("id", team_id);
                        params.put("content", content);
                        
                        // The event sits in aEvents from here until its reply or a failure, and
                        // getEventnum counts those entries.
                        AdduppostEvents adduppostEvents = new AdduppostEvents();
                        // No event is posted for init; subscribers first hear about the upload
                        // when onStart marks it as started.
                        adduppostEvents.setStatus(AdduppostEvents.Status.init);
                        aEvents.add(adduppostEvents);
                        
                        // A null or empty photo array sends a text-only post.
                        if (photo != null && photo.length > 0 ) {
                            // only upload if there are valid photo data
                            ArrayList<RequestParams.FileWrapper> fileWrappers = new ArrayList<RequestParams.FileWrapper>();
                            
                            // An exception from any photo ends the loop. Photos wrapped before it
                            // are still attached, later ones are dropped, and the post is sent
                            // anyway.
                            try {
                                for (PhotoUpload photoUpload : photo) {
                                    // Photos that fail isValid are skipped without any report.
                                    if (photoUpload.isValid(IxronexService.this) == false) {
                                    }else{
                                        String outpath = Utils.getCameraPhotoFile().getAbsolutePath();
                                        // The content Uri is resolved to a file path, and
                                        // transImage then scales the image to fit 1024 on its
                                        // longer side and writes it as a quality-100 JPEG to
                                        // outpath.
                                        boolean transImage_boolean = transImage(Utils.getPathFromContentUri(getContentResolver(), photoUpload.getOriginalPhotoUri()),outpath, 1024,1024,100);
                                        if(transImage_boolean == true){
                                            // The path is recorded on the event only after the
                                            // converted file has been written successfully.
                                            adduppostEvents.addFilepath(outpath);
                                            
                                            File file = new File(outpath);
                                            // The request reads the upload from this open stream,
                                            // not from the path.
                                            RequestParams.FileWrapper itemFileWrapper = new RequestParams.FileWrapper(new FileInputStream(file), file.getName(), null);
                                            fileWrappers.add(itemFileWrapper);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            
                            // The photo[] field is added only when at least one photo was
                            // converted.
                            if (fileWrappers.size() > 0) {
                                params.putFile("photo[]", fileWrappers);
                            }
                        }
                        // The callbacks below read this same event back from the request's
                        // userInfos under adduppostEvents.
                        net.adduppost(IxronexService.this, params, adduppostEvents, IxronexService.this);
                    }
                }
            });
        }
    }
    /**
     * Scales so the longer side fits its own bound, keeping the aspect ratio, and never enlarges.
     * A 4000x3000 image with width 1024 scales by 0.256 to 1024x768, while an 800x600 image stays
     * unchanged. Square images match neither branch and are never scaled, so a 2000x2000 image is
     * written at full size. A decode failure, FileNotFoundException or IOException returns false;
     * any other exception reaches the caller.
     */
    public boolean transImage(String fromFile, String toFile, int width,int height,int quality) {
        // Only the two caught exception types below turn this to false.
        boolean success = true;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(fromFile);
            // BitmapFactory returns null for a file it cannot decode, which ends the method
            // without creating the output file.
            if(bitmap == null){
                return false;
            }
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // 缩放图片的尺寸
            float scaleWidth = 1;
            float scaleHeight = 1;
            
            // A landscape image is tested only against width and a portrait image only against
            // height. For example, 1500x1400 with width 1024 scales by 1024/1500, about 0.683, to
            // roughly 1024x956.
            if(bitmapWidth>bitmapHeight){
                if(bitmapWidth>width){
                    scaleWidth = (float) width / bitmapWidth;
                    scaleHeight = scaleWidth;
                }
            }else if(bitmapWidth<bitmapHeight){
                if(bitmapHeight>height){
                    scaleHeight = (float) height / bitmapHeight;
                    scaleWidth = scaleHeight ;
                }
            }
            // 产生reSize后的Bitmap对象
            Matrix matrix = new Matrix();
            // Both axes use the same factor, so the aspect ratio is kept.
            matrix.postScale(scaleWidth, scaleHeight);
            // When both factors are 1 the matrix is the identity, and createBitmap can return the
            // source bitmap itself. The isRecycled check on the second recycle covers that case.
            // Passing false for filter turns off bilinear filtering when the image is scaled.
            Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
            
            File myCaptureFile = new File(toFile);
            // The parent directories are created so that opening the output stream does not fail
            // on a missing folder.
            if (!myCaptureFile.getParentFile().exists()) {
                myCaptureFile.getParentFile().mkdirs();
            }
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile(); // throws IOException
            }
            
            FileOutputStream out = new FileOutputStream(myCaptureFile);
            try {
                // Writes JPEG at the caller's quality, 100 from adduppost; the stream is flushed
                // only when compress reports success.
                if (resizeBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                    out.flush();
                }
            } finally {
                // The finally block closes the stream even if compress throws.
                out.close();
            }
            // Recycling releases the pixel memory of both bitmaps once the file is written.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (!resizeBitmap.isRecycled()) {
                resizeBitmap.recycle();
            }
        } catch (FileNotFoundException e) {
            success = false;
            e.printStackTrace();
        } catch (IOException ex) {
            success = false;
            ex.printStackTrace();
        }
        return success;
    }
    private String getFilepath( Uri currentImageUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(currentImageUri, proj, null, null,null);
        int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String img_path = cursor.getString(actual_image_column_index);
        return img_path;
    }
    private File getFile(Uri currentImageUri){
        return new File(getFilepath(currentImageUri));
    }
    /**
     * Sends the post id and the up value. The event also carries the list position and
     * currentTimeMillis back to subscribers, and onSuccess posts it only on a 200 reply, with
     * up_count taken from the server.
     */
    public void upcountpost(final Integer id,final String up,final int listviewposition,final Long currentTimeMillis){
        final IxroNexApplication app = IxroNexApplication.getApplication();
        if(app != null){
            final IxronexNetInterfaces net = app.getNetInterfaces();
            net.getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    final IxroNexApplication app = IxroNexApplication.getApplication();
                    if(app != null){
                        IxronexNetInterfaces net = app.getNetInterfaces();
                        RequestParams params = net.publicParamsForRequest();
                        // The Integer id is sent as a string; a null id becomes the text "null".
                        params.put("id", String.valueOf(id));
                        params.put("up", up);
                        UpcountpostEvents upcountpostEvents = new UpcountpostEvents(id,up,listviewposition,currentTimeMillis);
                        net.upcountpost(IxronexService.this, params, upcountpostEvents, IxronexService.this);
                    }
                }
            });
        }
    }
    /**
     * Sends the post id, the comment text and return_new. On a 200 reply the parsed Commentpost is
     * attached to this event and posted; any other code posts nothing.
     */
    public void commentpost(final Integer id,final String content,final String return_new,final int listviewposition,final Long currentTimeMillis){
        final IxroNexApplication app = IxroNexApplication.getApplication();
        if(app != null){
            final IxronexNetInterfaces net = app.getNetInterfaces();
            net.getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    final IxroNexApplication app = IxroNexApplication.getApplication();
                    if(app != null){
                        IxronexNetInterfaces net = app.getNetInterfaces();
                        RequestParams params = net.publicParamsForRequest();
                        params.put("id", String.valueOf(id));
                        params.put("content", content);
                        params.put("return_new", return_new);
                        CommentpostEvents commentpostEvents = new CommentpostEvents(id,content,return_new,listviewposition,currentTimeMillis);
                        net.commentpost(IxronexService.this, params, commentpostEvents, IxronexService.this);
                    }
                }
            });
        }
    }
    /**
     * Only comment_id and return_new go to the server. The post id and the list position ride on
     * the event alone, so subscribers can match the reply to a row.
     */
    public void deletecomment(final Integer id,final Integer comment_id,final String return_new,final Integer listviewposition,final Long currentTimeMillis){
        final IxroNexApplication app = IxroNexApplication.getApplication();
        if(app != null){
            final IxronexNetInterfaces net = app.getNetInterfaces();
            net.getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    final IxroNexApplication app = IxroNexApplication.getApplication();
                    if(app != null){
                        IxronexNetInterfaces net = app.getNetInterfaces();
                        RequestParams params = net.publicParamsForRequest();
                        params.put("comment_id", String.valueOf(comment_id));
                        params.put("return_new", return_new);
                        DeletecommentEvents deletecommentEvents = new DeletecommentEvents(id, comment_id, return_new, listviewposition, currentTimeMillis);
                        net.deletecomment(IxronexService.this, params, deletecommentEvents, IxronexService.this);
                    }
                }
            });
        }
    }
    /**
     * Sends only the post id. A 200 reply marks the event successful and posts it; other codes
     * post nothing.
     */
    public void deletepost(final Integer id,final Integer listviewposition,final Long currentTimeMillis){
        final IxroNexApplication app = IxroNexApplication.getApplication();
        if(app != null){
            final IxronexNetInterfaces net = app.getNetInterfaces();
            net.getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    final IxroNexApplication app = IxroNexApplication.getApplication();
                    if(app != null){
                        IxronexNetInterfaces net = app.getNetInterfaces();
                        RequestParams params = net.publicParamsForRequest();
                        params.put("id", String.valueOf(id));
                        DeletepostEvents deletepostEvents = new DeletepostEvents(id,listviewposition,currentTimeMillis);
                        net.deletepost(IxronexService.this, params, deletepostEvents, IxronexService.this);
                    }
                }
            });
        }
    }
    /**
     * 获取新消息数量
     */
    public void getnewmessagecount(){
        // A 200 reply stores both counts under the Messagecount_message and
        // Messagecount_order_message preferences and posts an UpdataBadgerEvents with index 4.
        final IxroNexApplication app = IxroNexApplication.getApplication();
        if(app != null){
            final IxronexNetInterfaces net = app.getNetInterfaces();
            net.getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    final IxroNexApplication app = IxroNexApplication.getApplication();
                    if(app != null){
                        IxronexNetInterfaces net = app.getNetInterfaces();
                        RequestParams params = net.publicParamsForRequest();
                        net.getnewmessagecount(IxronexService.this, params, IxronexService.this);
                    }
                }
            });
        }
    }
    /**
     * Sends the message id. The message object and list position are passed along and read back in
     * onSuccess from userInfos under message and listposition.
     */
    public void readmessage(final com.ixronex.app.tab.me.resource.Message message,final int listposition){
        final IxroNexApplication app = IxroNexApplication.getApplication();
        if(app != null){
            final IxronexNetInterfaces net = app.getNetInterfaces();
            net.getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    final IxroNexApplication app = IxroNexApplication.getApplication();
                    if(app != null){
                        IxronexNetInterfaces net = app.getNetInterfaces();
                        RequestParams params = net.publicParamsForRequest();
                        // The id is taken from the message on the worker thread, when the task
                        // runs, not when readmessage is called.
                        params.put("id", String.valueOf(message.getId()));
                        net.readmessage(IxronexService.this, params, message,listposition,IxronexService.this);
                    }
                }
            });
        }
    }
    /**
     * Sends only the common parameters. A 200 reply refreshes the stored counts and badge the same
     * way as getnewmessagecount.
     */
    public void readordermessage(){
        final IxroNexApplication app = IxroNexApplication.getApplication();
        if(app != null){
            final IxronexNetInterfaces net = app.getNetInterfaces();
            net.getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    final IxroNexApplication app = IxroNexApplication.getApplication();
                    if(app != null){
                        IxronexNetInterfaces net = app.getNetInterfaces();
                        RequestParams params = net.publicParamsForRequest();
                        net.readordermessage(IxronexService.this, params,IxronexService.this);
                    }
                }
            });
        }
    }
    /*
     * 请求返回接口:
     */
    @Override
    public void onStart(UDHttpRequest uRequest) {
        // Only the post-upload tag acts when a request starts. Library tags are compared with
        // their enum ordinal(), while app tags are compared with value().
        if (uRequest.tag == LibNetInterfaces.LibNetRequestTag.NetRequestTagHeartbeat.ordinal()) {
            
        }else if(uRequest.tag == LibNetInterfaces.LibNetRequestTag.NetRequestTagLogin.ordinal()){
            SystemConfigNetInterfaceHandler background =  (SystemConfigNetInterfaceHandler) uRequest.userInfos.get("RequestbackgroundKeyHandler");
        }else if(uRequest.tag == LibNetInterfaces.LibNetRequestTag.NetRequestTagAppConfig.ordinal()){
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagTitlelist.value()){
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagCourselist.value()){
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagRegionList.value()){
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAccountsubjectelist.value()){
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAdList.value()){
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupscore.value()){
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAdduppost.value()){
            // Requests of this tag that carry no event are ignored here.
            final AdduppostEvents adduppostEvents = (AdduppostEvents) uRequest.userInfos.get("adduppostEvents");
            if(adduppostEvents != null ){
                // The event carried by the request is marked first, then the matching entry in
                // aEvents, found by equals, gets the same status; when both are one object the
                // second set repeats the first.
                adduppostEvents.setStatus(AdduppostEvents.Status.start);
                for (AdduppostEvents adduppostEvents2 : aEvents) {
                    if(adduppostEvents2.equals(adduppostEvents)){
                        adduppostEvents2.setStatus(AdduppostEvents.Status.start);
                        break;
                    }
                }
                
                // Subscribers see the start status before the upload finishes.
                postEvent(adduppostEvents);
            }
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagUpcountpost.value()){
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagCommentpost.value()){
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagDeletecomment.value()){
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagGetnewmessagecount.value()){
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagDeletepost.value()){
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagReadmessage.value()){
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagReadordermessage.value()){
        }
    }

    @Override
    public void onSuccess(UDHttpRequest uRequest) {
        // Every branch below uses the same guard: a reply is handled only when it parses and is
        // not JSON_ERROR with non-null info and data_code -1 together. JSON_ERROR with code 300,
        // for instance, still reaches the 300 case.
        if (uRequest.tag == LibNetInterfaces.LibNetRequestTag.NetRequestTagHeartbeat.ordinal()) {
            // The heartbeat reply is parsed into the generic LibJson type, which carries only
            // status, info and the data code.
            LibJson entity = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
            if (entity != null && !(entity.getStatus().equals(LibJson.JSON_ERROR) && entity.getInfo()  != null && entity.getData_code() ==  -1)){
                switch (entity.getData_code()) {
                // A 200 heartbeat needs no action; the next beat is already queued by the handler.
                case 200:
                    
                    break;
                case 401:
                    {
                        // The session is gone: the stored user is cleared, as every other reply here does on 401.
                        IxroNexApplication app = IxroNexApplication.getApplication();
                        // Clearing happens only while a user is stored, so repeated 401 replies do
                        // nothing after the first.
                        if(app != null && app.getUserinfo() != null){
                            app.removeUserInfoWithJson();
                            app.removeUserinfo();
                            app.removeAccount();
                            app.removePasswad();
                        }
                    }
                    break;
                default:    
                    // Every other heartbeat code goes to AutoLogin.
                    AutoLogin(null);
                    break;
                }
            }
        }else if(uRequest.tag == LibNetInterfaces.LibNetRequestTag.NetRequestTagLogin.ordinal()){
            // The background handler carried by the login request is told of success before the
            // reply is parsed or checked.
            SystemConfigNetInterfaceHandler background =  (SystemConfigNetInterfaceHandler) uRequest.userInfos.get("RequestbackgroundKeyHandler");
            if (background != null) {
                background.onSystemConfigSuccess(uRequest,background);
            }
            
            // The login reply is read from the response JSON object, not from the decoded response
            // string the other branches parse.
            Useritem entity = JSONParser.Useritem((JSONObject)uRequest.getResponseJson());
            if (entity != null && !(entity.getStatus().equals(LibJson.JSON_ERROR) && entity.getInfo()  != null && entity.getData_code() ==  -1)){
                switch (entity.getData_code()) {
                case 200:
                {
                    IxroNexApplication app = IxroNexApplication.getApplication();
                    if(app != null){
                        // Both the raw reply JSON and the parsed user are stored, so the user can
                        // be rebuilt from JSON later.
                        app.setUserInfoWithJson(uRequest.getResponseJson().toString());
                        app.setUserinfo(entity);
                    }
                    // The timer starts on every 200 login reply, even when the application could
                    // not be reached to store the user.
                    startheartbeatTimer();
                }
                    break;
                case 300:
                    {
                        
                    }
                    break;
                case 350:
                    {
                    }
                    break;
                case 301:
                case 302:
                case 200100:
                {
                }
                    break;  
                default:    
                    
                    break;
                }
            }
        }else if(uRequest.tag == LibNetInterfaces.LibNetRequestTag.NetRequestTagAppConfig.ordinal()){
            // The app-config reply is parsed with getConfig and checked with the same guard as the
            // others.
            SystemConfig entity = JSONParser.getConfig(JSONParser.decode(uRequest.getResponseString()));
            if (entity != null && !(entity.getStatus().equals(LibJson.JSON_ERROR) && entity.getInfo()  != null && entity.getData_code() ==  -1)){
                switch (entity.getData_code()) {
                case 200:
                {
                }
                    break;
                case 300:
                    {
                    }
                    break;
                case 350:
                    {
                    }
                    break;
                case 301:
                case 302:
                case 200100:
                {
                }
                    break;  
                default:
                    
                    break;
                }
            }
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagTitlelist.value()){
            // Title rows are written to ug_team_titles by the case below.
            TeamtitleList entity = JSONParser.titlelist(JSONParser.decode(uRequest.getResponseString()));
            if (entity != null && !(entity.getStatus().equals(LibJson.JSON_ERROR) && entity.getInfo()  != null && entity.getData_code() ==  -1)){
                switch (entity.getData_code()) {
                case 200:
                {
                    // checkdbfirl runs before openDatabase, and every open here is matched by
                    // closeDatabase after the transaction ends.
                    IxronexDBHelperManager mgr = IxronexDBHelperManager.getInstance(IxronexService.this);
                    mgr.checkdbfirl();
                    SQLiteDatabase mDb = mgr.openDatabase();
                    // The delete and the inserts commit together once setTransactionSuccessful is
                    // reached before endTransaction.
                    mDb.beginTransaction();
                    // Clearing first makes the table hold exactly this reply's rows; a reply with
                    // an empty row list leaves the table empty.
                    mgr.deletealldata("ug_team_titles");
                    int size = entity.getRows().size();
                    for (int i = 0; i < size; i++) {
                        // Each row is cast to Teamtitle before it is stored.
                        mgr.addTeamtitle((Teamtitle) entity.getRows().get(i));
                    }
                    mDb.setTransactionSuccessful();
                    mDb.endTransaction();
                    mgr.closeDatabase();
                }
                    break;
                case 300:
                    {
                    }
                    break;
                case 350:
                    {
                    }
                    break;
                case 301:
                case 302:
                case 200100:
                {
                }
                    break;  
                default:
                    
                    break;
                }
            }
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagCourselist.value()){
            // Course pages are written nested: each course, then its hole groups, then each
            // group's holes. Nothing is deleted first, so stored courses missing from a page stay
            // in the database.
            CourseList entity = JSONParser.courselist(JSONParser.decode(uRequest.getResponseString()));
            if (entity != null && !(entity.getStatus().equals(LibJson.JSON_ERROR) && entity.getInfo()  != null && entity.getData_code() ==  -1)){
                switch (entity.getData_code()) {
                case 200:
                {
                    IxronexDBHelperManager mgr = IxronexDBHelperManager.getInstance(IxronexService.this);
                    mgr.checkdbfirl();
                    SQLiteDatabase mDb = mgr.openDatabase();
                    mDb.beginTransaction();
                    ArrayList<Course> rows = entity.getRows();
                    int size = rows.size();
                    for (int i = 0; i < size; i++) {
                        // Each course, hole group and hole goes through a replace call inside the
                        // same transaction as its page.
                        mgr.replaceCourse(rows.get(i));
                        ArrayList<HoleGroup> rows2 = rows.get(i).getRows();
                        int size2 = rows2.size();
                        for (int j = 0; j < size2; j++) {
                            mgr.replaceHoleGroup(rows2.get(j));
                            ArrayList<Hole> rows3 = rows2.get(j).getRows();
                            int size3 = rows3.size();
                            for (int k = 0; k < size3; k++) {
                                mgr.replaceHole(rows3.get(k));
                            }
                        }
                    }
                    mDb.setTransactionSuccessful();
                    mDb.endTransaction();
                    mgr.closeDatabase();
                    
                    // The offset and timestamp of the page just stored come back from the request,
                    // so the next page starts right after it.
                    int start = (Integer) uRequest.userInfos.get("start");
                    String timestamp = (String) uRequest.userInfos.get("timestamp");
                    // The next page starts where this one ended. With totalcount 120, the first
                    // reply holds 1 row, so 0+1 < 120 and offset 1 is requested with count 50.
                    // Later replies reach 51 and 101, and a final reply of 19 rows gives 120,
                    // which is not below 120, so paging stops.
                    if(start+entity.getRows().size()<entity.getTotalcount()){
                        // If the thread running this callback has been interrupted, no further
                        // page is requested.
                        if(Thread.currentThread().isInterrupted() == false){
                            if(mInterfaces != null){
                                // Every later page asks for 50 rows, whatever count the first call
                                // used.
                                mInterfaces.courselist(IxronexService.this, start+entity.getRows().size(), 50, timestamp, IxronexService.this);
                            }
                        }
                    }else{
                        // Only the course list handlers clear the flag: here after the last page,
                        // and below on any other reply or a failed request. Title, region and subject replies
                        // never touch it, so updatebasicdata does nothing again until the course
                        // chain has ended.
                        isUpdatebasicdata = false;
                    }
                }
                    break;
                default:
                    isUpdatebasicdata = false;
                    break;
                }
            }else{
                isUpdatebasicdata = false;
            }
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagRegionList.value()){
            // Region rows replace the whole ug_regions table in one transaction, in the same order
            // as the title list.
            RegionList entity = JSONParser.regionlist(JSONParser.decode(uRequest.getResponseString()));
            if (entity != null && !(entity.getStatus().equals(LibJson.JSON_ERROR) && entity.getInfo()  != null && entity.getData_code() ==  -1)){
                switch (entity.getData_code()) {
                case 200:
                {
                    IxronexDBHelperManager mgr = IxronexDBHelperManager.getInstance(IxronexService.this);
                    mgr.checkdbfirl();
                    SQLiteDatabase mDb = mgr.openDatabase();
                    mDb.beginTransaction();
                    mgr.deletealldata("ug_regions");
                    int size = entity.getRows().size();
                    for (int i = 0; i < size; i++) {
                        // Each row is cast to Region before it is stored.
                        mgr.addRegion((Region) entity.getRows().get(i));
                    }
                    mDb.setTransactionSuccessful();
                    mDb.endTransaction();
                    mgr.closeDatabase();
                }
                    break;
                case 300:
                    {
                    }
                    break;
                case 350:
                    {
                    }
                    break;
                case 301:
                case 302:
                case 200100:
                {
                }
                    break;  
                default:
                    
                    break;
                }
            }
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAccountsubjectelist.value()){
            // Account subject rows replace the whole ug_team_account_subjectes table in one
            // transaction.
            AccountSubjecteList entity = JSONParser.accountsubjectelist(JSONParser.decode(uRequest.getResponseString()));
            if (entity != null && !(entity.getStatus().equals(LibJson.JSON_ERROR) && entity.getInfo()  != null && entity.getData_code() ==  -1)){
                switch (entity.getData_code()) {
                case 200:
                {
                    IxronexDBHelperManager mgr = IxronexDBHelperManager.getInstance(IxronexService.this);
                    mgr.checkdbfirl();
                    SQLiteDatabase mDb = mgr.openDatabase();
                    mDb.beginTransaction();
                    mgr.deletealldata("ug_team_account_subjectes");
                    int size = entity.getRows().size();
                    for (int i = 0; i < size; i++) {
                        // Each row is cast to AccountSubjecte before it is stored.
                        mgr.addAccountSubjecte((AccountSubjecte) entity.getRows().get(i));
                    }
                    mDb.setTransactionSuccessful();
                    mDb.endTransaction();
                    mgr.closeDatabase();
                }
                    break;
                case 300:
                    {
                    }
                    break;
                case 350:
                    {
                    }
                    break;
                case 301:
                case 302:
                case 200100:
                {
                }
                    break;  
                default:
                    
                    break;
                }
            }
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupscore.value()){
            // No method of this service sends this request, but its reply still arrives here
            // because the sender registered this service as handler. The scorehole travels in
            // userInfos under scorehole.
            LibJson entity = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
            if (entity != null && !(entity.getStatus().equals(LibJson.JSON_ERROR) && entity.getInfo()  != null && entity.getData_code() ==  -1)){
                switch (entity.getData_code()) {
                case 200:
                {
                    IxronexDBHelperManager mgr = IxronexDBHelperManager.getInstance(IxronexService.this);
                    mgr.checkdbfirl();
                    SQLiteDatabase mDb = mgr.openDatabase();
                    mDb.beginTransaction();
                    Scorehole scorehole = (Scorehole) uRequest.userInfos.get("scorehole");
                    // The hole is marked "y", and its handicap becomes summary minus par for that
                    // hole; a 5 on a par 4 gives 1.
                    scorehole.setStatus("y");
                    scorehole.setHandicap(scorehole.getSummary().intValue()-scorehole.getPar());
                    mgr.replaceIntoMember(scorehole);
                    // Members and their stored scoreholes are looked up by the scorehole's id,
                    // which serves as the score id.
                    ArrayList<Member> members = mgr.getMembersByNetScore_id(String.valueOf(scorehole.getId()));
                    
                    ArrayList<Scorehole> scoreholes = mgr.getMemberScoreholesByScoreID(String.valueOf(scorehole.getId()));
                    if(scoreholes != null && scoreholes.size()>0){
                        // Only the first member returned is updated.
                        Member member = members.get(0);
                        int par = 0;
                        int summary = 0;
                        int size = scoreholes.size();
                        for (int i = 0; i < size; i++) {
                            Scorehole scorehole2 = scoreholes.get(i);
                            par += scorehole2.getPar();
                            summary += scorehole2.getSummary().intValue();
                        }
                        // The member handicap is the sum of summaries minus the sum of pars over
                        // every stored scorehole. For example, pars 4, 3 and 5 total 12 and
                        // summaries 5, 3 and 6 total 14, giving +2.
                        member.setHandicap(summary-par);
                        member.setConfirm_flag("n");
                        member.setCurrent_hole(scorehole.getHole_name());
                        // finish_hole counts the member's own scoreholes list, not the list just
                        // summed.
                        member.setFinish_hole(member.getScoreholes().size());
                        mgr.updateMemberForNet(member);
                    }
                    mDb.setTransactionSuccessful();
                    mDb.endTransaction();
                    mgr.closeDatabase();
                }
                    break;
                case 300:
                    {
                    }
                    break;
                case 350:
                    {
                    }
                    break;
                case 301:
                case 302:
                case 200100:
                {
                }
                    break;  
                default:
                    
                    break;
                }
            }
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAdList.value()){
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAdduppost.value()){
            // The upload reply is parsed with the team post list parser into the generic LibJson
            // type.
            LibJson entity = JSONParser.teampostlist(JSONParser.decode(uRequest.getResponseString()));
            
            final AdduppostEvents adduppostEvents = (AdduppostEvents) uRequest.userInfos.get("adduppostEvents");
            // The event is deleted and removed from aEvents before the reply is examined, so
            // getEventnum drops as soon as any reply arrives.
            adduppostEvents.delete();
            aEvents.remove(adduppostEvents);
            // An unparsable reply is reported with the localized request_returns_invalid_data
            // message.
            if(entity == null ){
                adduppostEvents.setStatus(AdduppostEvents.Status.failure);
                adduppostEvents.setErrorMessage(getString(R.string.request_returns_invalid_data));
                postEvent(adduppostEvents);
            }else{
                // When the reply is JSON_ERROR with info and code -1, no case runs and the event
                // is posted still carrying its start status.
                if (!(entity.getStatus().equals(LibJson.JSON_ERROR) && entity.getInfo()  != null && entity.getData_code() ==  -1)){
                    switch (entity.getData_code()) {
                    // Only 200 counts as success; every other code, 401 included, becomes a
                    // failure that carries the server's info text.
                    case 200:
                    {
                        adduppostEvents.setStatus(AdduppostEvents.Status.success);
                    }
                        break;
                    case 300:
                        {
                            adduppostEvents.setStatus(AdduppostEvents.Status.failure);
                            adduppostEvents.setErrorMessage(entity.getInfo());
                        }
                        break;
                    case 350:
                        {
                            adduppostEvents.setStatus(AdduppostEvents.Status.failure);
                            adduppostEvents.setErrorMessage(entity.getInfo());
                        }
                        break;
                    case 401:
                        {
                            // A 401 also clears the stored user, account and password, but only
                            // when a user is stored.
                            IxroNexApplication app = IxroNexApplication.getApplication();
                            if(app != null){
                                Useritem userinfo = (Useritem) app.getUserinfo();
                                if(userinfo!=null){
                                    app.removeUserInfoWithJson();
                                    app.removeUserinfo();
                                    app.removeAccount();
                                    app.removePasswad();
                                }
                            }
                            adduppostEvents.setStatus(AdduppostEvents.Status.failure);
                            adduppostEvents.setErrorMessage(entity.getInfo());
                        }
                        break;
                    case 200100:
                    {
                        adduppostEvents.setStatus(AdduppostEvents.Status.failure);
                        adduppostEvents.setErrorMessage(entity.getInfo());
                    }
                        break;  
                    default:
                        adduppostEvents.setStatus(AdduppostEvents.Status.failure);
                        adduppostEvents.setErrorMessage(entity.getInfo());
                        break;
                    }
                }
                
                // Exactly one event is posted for each parsable reply.
                postEvent(adduppostEvents);
            }
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagUpcountpost.value()){
            // Vote replies post an event only on 200; no other code reaches subscribers.
            Upcountpost entity = JSONParser.upcountpost(JSONParser.decode(uRequest.getResponseString()));
            if (entity != null && !(entity.getStatus().equals(LibJson.JSON_ERROR) && entity.getInfo()  != null && entity.getData_code() ==  -1)){
                switch (entity.getData_code()) {
                case 200:
                {
                    UpcountpostEvents upcountpostEvents = (UpcountpostEvents) uRequest.userInfos.get("upcountpostEvents");
                    // The server's up_count replaces the count on the event, so subscribers show
                    // the server total and not a local tally.
                    upcountpostEvents.setUp_count(entity.getUp_count());
                    upcountpostEvents.setSuccess(true);
                    postEvent(upcountpostEvents);
                }
                    break;
                case 300:
                    {
                    }
                    break;
                case 350:
                    {
                    }
                    break;
                case 401:
                    {
                        IxroNexApplication app = IxroNexApplication.getApplication();
                        if(app != null){
                            Useritem userinfo = (Useritem) app.getUserinfo();
                            if(userinfo!=null){
                                app.removeUserInfoWithJson();
                                app.removeUserinfo();
                                app.removeAccount();
                                app.removePasswad();
                            }
                        }
                    }
                    break;
                case 200100:
                {
                }
                    break;  
                default:
                    
                    break;
                }
            }
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagCommentpost.value()){
            // Comment replies post an event only on 200, carrying the parsed Commentpost.
            Commentpost entity = JSONParser.commentpost(JSONParser.decode(uRequest.getResponseString()));
            if (entity != null && !(entity.getStatus().equals(LibJson.JSON_ERROR) && entity.getInfo()  != null && entity.getData_code() ==  -1)){
                switch (entity.getData_code()) {
                case 200:
                {
                    CommentpostEvents commentpostEvents = (CommentpostEvents) uRequest.userInfos.get("commentpostEvents");
                    commentpostEvents.setSuccess(true);
                    commentpostEvents.setCommentpost(entity);
                    postEvent(commentpostEvents);
                }
                    break;
                case 300:
                    {
                    }
                    break;
                case 350:
                    {
                    }
                    break;
                case 401:
                    {
                        IxroNexApplication app = IxroNexApplication.getApplication();
                        if(app != null){
                            Useritem userinfo = (Useritem) app.getUserinfo();
                            if(userinfo!=null){
                                app.removeUserInfoWithJson();
                                app.removeUserinfo();
                                app.removeAccount();
                                app.removePasswad();
                            }
                        }
                    }
                    break;
                case 200100:
                {
                }
                    break;  
                default:
                    
                    break;
                }
            }
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagDeletecomment.value()){
            // A deleted comment's reply is parsed with the same parser and Commentpost type as an
            // added comment.
            Commentpost entity = JSONParser.commentpost(JSONParser.decode(uRequest.getResponseString()));
            if (entity != null && !(entity.getStatus().equals(LibJson.JSON_ERROR) && entity.getInfo()  != null && entity.getData_code() ==  -1)){
                switch (entity.getData_code()) {
                case 200:
                {
                    DeletecommentEvents deletecommentEvents = (DeletecommentEvents) uRequest.userInfos.get("deletecommentEvents");
                    deletecommentEvents.setSuccess(true);
                    deletecommentEvents.setCommentpost(entity);
                    postEvent(deletecommentEvents);
                }
                    break;
                case 300:
                    {
                    }
                    break;
                case 350:
                    {
                    }
                    break;
                case 401:
                    {
                        IxroNexApplication app = IxroNexApplication.getApplication();
                        if(app != null){
                            Useritem userinfo = (Useritem) app.getUserinfo();
                            if(userinfo!=null){
                                app.removeUserInfoWithJson();
                                app.removeUserinfo();
                                app.removeAccount();
                                app.removePasswad();
                            }
                        }
                    }
                    break;
                case 200100:
                {
                }
                    break;  
                default:
                    
                    break;
                }
            }
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagGetnewmessagecount.value()){
            // The two counts stored here are the same preference values that the read-message
            // handlers overwrite.
            Messagecount entity = JSONParser.messagecount(JSONParser.decode(uRequest.getResponseString()));
            if (entity != null && !(entity.getStatus().equals(LibJson.JSON_ERROR) && entity.getInfo()  != null && entity.getData_code() ==  -1)){
                switch (entity.getData_code()) {
                case 200:
                {
                    // The counts are saved before the event is posted, so a subscriber reading the
                    // preferences sees the new values.
                    AndroidConfig.SharedPreferencessetint(IxronexService.this, "Messagecount_message", entity.getMessage());
                    AndroidConfig.SharedPreferencessetint(IxronexService.this, "Messagecount_order_message", entity.getOrder_message());
                    
                    UpdataBadgerEvents updataBadgerEvents = new UpdataBadgerEvents();
                    // Index 4 is set on each badge event this service posts.
                    updataBadgerEvents.setIndex(4);
                    updataBadgerEvents.setMessage(entity.getMessage());
                    updataBadgerEvents.setOrder_message(entity.getOrder_message());
                    postEvent(updataBadgerEvents);
                }
                    break;
                case 300:
                    {
                    }
                    break;
                case 350:
                    {
                    }
                    break;
                case 401:
                    {
                        IxroNexApplication app = IxroNexApplication.getApplication();
                        if(app != null){
                            Useritem userinfo = (Useritem) app.getUserinfo();
                            if(userinfo!=null){
                                app.removeUserInfoWithJson();
                                app.removeUserinfo();
                                app.removeAccount();
                                app.removePasswad();
                            }
                        }
                    }
                    break;
                case 200100:
                {
                }
                    break;  
                default:
                    
                    break;
                }
            }
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagDeletepost.value()){
            // Post deletion is parsed into the generic LibJson type, since only the code matters.
            LibJson entity = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
            if (entity != null && !(entity.getStatus().equals(LibJson.JSON_ERROR) && entity.getInfo()  != null && entity.getData_code() ==  -1)){
                switch (entity.getData_code()) {
                case 200:
                {
                    // The event is read from userInfos under deletepostEvents and posted only on
                    // 200.
                    DeletepostEvents deletepostEvents = (DeletepostEvents) uRequest.userInfos.get("deletepostEvents");
                    deletepostEvents.setSuccess(true);
                    postEvent(deletepostEvents);
                }
                    break;
                case 300:
                    {
                    }
                    break;
                case 350:
                    {
                    }
                    break;
                case 401:
                    {
                        IxroNexApplication app = IxroNexApplication.getApplication();
                        if(app != null){
                            Useritem userinfo = (Useritem) app.getUserinfo();
                            if(userinfo!=null){
                                app.removeUserInfoWithJson();
                                app.removeUserinfo();
                                app.removeAccount();
                                app.removePasswad();
                            }
                        }
                    }
                    break;
                case 200100:
                {
                }
                    break;  
                default:
                    
                    break;
                }
            }
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagReadmessage.value()){
            // A read message reply carries fresh counts, handled just like getnewmessagecount.
            Messagecount entity = JSONParser.messagecount(JSONParser.decode(uRequest.getResponseString()));
            if (entity != null && !(entity.getStatus().equals(LibJson.JSON_ERROR) && entity.getInfo()  != null && entity.getData_code() ==  -1)){
                switch (entity.getData_code()) {
                case 200:
                {
                    // The message and its list position come back from the request's userInfos.
                    com.ixronex.app.tab.me.resource.Message message = (com.ixronex.app.tab.me.resource.Message) uRequest.userInfos.get("message");
                    Integer listposition = (Integer) uRequest.userInfos.get("listposition");
                    
                    AndroidConfig.SharedPreferencessetint(IxronexService.this, "Messagecount_message", entity.getMessage());
                    AndroidConfig.SharedPreferencessetint(IxronexService.this, "Messagecount_order_message", entity.getOrder_message());
                    
                    UpdataBadgerEvents updataBadgerEvents = new UpdataBadgerEvents();
                    updataBadgerEvents.setIndex(4);
                    updataBadgerEvents.setMessage(entity.getMessage());
                    updataBadgerEvents.setOrder_message(entity.getOrder_message());
                    // The badge event is posted before the ReadmessageEvents, so subscribers see
                    // the counts change before the row update.
                    postEvent(updataBadgerEvents);
                    
                    // The read event carries the same message object and list position that
                    // readmessage was given.
                    ReadmessageEvents readmessageEvents = new ReadmessageEvents(message,listposition);
                    postEvent(readmessageEvents);
                }
                    break;
                case 300:
                    {
                    }
                    break;
                case 350:
                    {
                    }
                    break;
                case 401:
                    {
                        IxroNexApplication app = IxroNexApplication.getApplication();
                        if(app != null){
                            Useritem userinfo = (Useritem) app.getUserinfo();
                            if(userinfo!=null){
                                app.removeUserInfoWithJson();
                                app.removeUserinfo();
                                app.removeAccount();
                                app.removePasswad();
                            }
                        }
                    }
                    break;
                case 200100:
                {
                }
                    break;  
                default:
                    
                    break;
                }
            }
        }else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagReadordermessage.value()){
            // Reading order messages refreshes the counts and badge only; no other event is
            // posted.
            Messagecount entity = JSONParser.messagecount(JSONParser.decode(uRequest.getResponseString()));
            if (entity != null && !(entity.getStatus().equals(LibJson.JSON_ERROR) && entity.getInfo()  != null && entity.getData_code() ==  -1)){
                switch (entity.getData_code()) {
                case 200:
                {
                    AndroidConfig.SharedPreferencessetint(IxronexService.this, "Messagecount_message", entity.getMessage());
                    AndroidConfig.SharedPreferencessetint(IxronexService.this, "Messagecount_order_message", entity.getOrder_message());
                    
                    UpdataBadgerEvents updataBadgerEvents = new UpdataBadgerEvents();
                    updataBadgerEvents.setIndex(4);
                    updataBadgerEvents.setMessage(entity.getMessage());
                    updataBadgerEvents.setOrder_message(entity.getOrder_message());
                    postEvent(updataBadgerEvents);
                }
                    break;
                case 300:
                    {
                    }
                    break;
                case 350:
                    {
                    }
                    break;
                case 401:
                    {
                        IxroNexApplication app = IxroNexApplication.getApplication();
                        if(app != null){
                            Useritem userinfo = (Useritem) app.getUserinfo();
                            if(userinfo!=null){
                                app.removeUserInfoWithJson();
                                app.removeUserinfo();
                                app.removeAccount();
                                app.removePasswad();
                            }
                        }
                    }
                    break;
                case 200100:
                {
                }
                    break;  
                default:
                    
                    break;
                }
            }
        }
    }
    
    @Override
    public void onFailure(UDHttpRequest uRequest) {
        // Failures are passed to a background handler carried by the request. A failed post
        // upload is reported as a failure event, and a failed course list ends the update round.
        SystemConfigNetInterfaceHandler background =  (SystemConfigNetInterfaceHandler) uRequest.userInfos.get("RequestbackgroundKeyHandler");
        if (background != null) {
            background.onSystemConfigFailure(uRequest, uRequest.getErrorMessage());
        }
        // Only post uploads and course lists have failure handling beyond the background handler;
        // other failed requests post nothing.
        if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAdduppost.value()) {
            AdduppostEvents adduppostEvents = (AdduppostEvents) uRequest.userInfos.get("adduppostEvents");
            if (adduppostEvents != null) {
                // The event is deleted and removed from aEvents before the failure is posted, so
                // getEventnum already excludes it when subscribers react.
                adduppostEvents.delete();
                aEvents.remove(adduppostEvents);
                adduppostEvents.setStatus(AdduppostEvents.Status.failure);
                // The failure text comes from the request's own error message, not from a reply
                // body.
                adduppostEvents.setErrorMessage(uRequest.getErrorMessage());
                postEvent(adduppostEvents);
            }
        } else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagCourselist.value()) {
            isUpdatebasicdata = false;
        }
    }
}
