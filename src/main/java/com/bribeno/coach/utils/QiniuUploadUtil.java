/*
 * Uploads local files to Qiniu cloud storage. It first asks the app API for an upload token of the
 * given type, then uploads each file under a generated key and emits the stored key. The chains
 * are cold, so nothing is requested or uploaded until a caller subscribes, and each new
 * subscription repeats the token request and the uploads. The token response passes through the
 * main thread before work switches back to the io scheduler for the upload. A failed upload
 * reaches subscribers as a MessageException through onError.
 */
package com.bribeno.coach.utils;

import android.util.Log;

import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.QiniuToken;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.net.MessageException;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 七牛图片鏈接获取
 */
public class QiniuUploadUtil {




  /**
   * The try only guards building the chain. An exception while assembling shows a toast and
   * returns null, while request or upload errors arrive later through onError.
   */
  public static Observable<String> uploadOnly(final String path, final String type, final String prefixKey) {
    try{
      return  IdeaApi.getApiStuService().upToken(type).subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<BasicResponse<QiniuToken>>() {
                @Override
                public void accept(BasicResponse<QiniuToken> qiniuTokenBasicResponse) throws Exception {
                }
              })
              .observeOn(Schedulers.io())
              .flatMap(new Function<BasicResponse<QiniuToken>, ObservableSource<String>>() {
                @Override
                public ObservableSource<String> apply(final BasicResponse<QiniuToken> result) throws Exception {

                  final QiniuToken uptoken = result.getResult();
                  // The key is prefixKey, the current millis, a separator and the file name.
                  // Prefix "p/", millis 123 and path "/x/a.jpg" give "p/123/a.jpg", and the millis
                  // folder keeps repeated file names apart.
                  final String keyName = prefixKey + System.currentTimeMillis() + File.separator + new File(path).getName();
                  return createObservable(path, uptoken.getUpToken(), keyName);
                }
              });
    }catch (Exception e){
      ToastUtils.info("uploadOnly:"+e.getMessage());
    }
    return null;
  }

  /**
   * 多图
   */

  public static Observable<List<String>> uploadMany(final List<String> paths, String type, final String prefixKey){
    return IdeaApi.getApiStuNoTokenService().upToken(type).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<BasicResponse<QiniuToken>>() {
              @Override
              public void accept(BasicResponse<QiniuToken> qiniuTokenBasicResponse) throws Exception {
              }
            })
            .observeOn(Schedulers.io())
            .flatMap(new Function<BasicResponse<QiniuToken>, ObservableSource<List<String>>>() {
              @Override
              public ObservableSource<List<String>> apply(final BasicResponse<QiniuToken> result) throws Exception {
                QiniuToken uptoken = result.getResult();
                List<Observable<String>> observables = new ArrayList<>();
                // One token serves every file. Adding the index to a single base time gives each
                // file its own folder even within one millisecond: base 500 with two paths yields
                // 500 and 501.
                final long baseMillis = System.currentTimeMillis();
                int index = 0;
                for (String path : paths) {
                  final String keyName = prefixKey + (baseMillis + index++) + File.separator + new File(path).getName();
                  Observable<String> upToken = QiniuUploadUtil.createObservable(path, uptoken.getUpToken(), keyName);
                  observables.add(upToken);
                }
                // zip emits one list after every upload has emitted, in the order of paths, and
                // the whole result fails if any upload fails. With an empty paths list it
                // completes without emitting.
                Observable<List<String>> zip = Observable.zip(observables, new Function<Object[], List<String>>() {
                  @Override
                  public List<String> apply(Object[] results) throws Exception {
                    List<String> datas = new ArrayList<>();
                    for (Object result : results) {
                      String data = (String) result;
                      datas.add(data);
                    }
                    return datas;
                  }
                });
                return zip;
              }
            });
  }

  /**
   * Each subscription creates its own UploadManager and uploads again. It emits the key once on
   * success, then completes.
   */
  private static Observable<String> createObservable(final String path, final String token, final String keyName) {
    Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
      @Override
      public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        // Uploads always target the FixedZone.zone2 region, whatever the token type.
        Configuration config = new Configuration.Builder().zone(FixedZone.zone2).build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(path, keyName, token, new UpCompletionHandler() {
          @Override
          public void complete(String key, ResponseInfo info, JSONObject response) {
            // On success, the key reported by the callback is emitted and the stream completes.
            // Otherwise the SDK's error text becomes a MessageException, and the log line runs
            // after either outcome.
            if (info.isOK()) {
              emitter.onNext(key);
              emitter.onComplete();
            } else {
              emitter.onError(new MessageException(info.error));
            }
            Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
          }
        }, null);
      }
    });
    return observable;
  }
}
