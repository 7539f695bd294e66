/* Stand-in for RxGalleryFinal's RxGalleryFinal builder (not served), obfuscated names as the callers use them:
 * with(context) = a(context), image() = a(), radio() = b(), imageLoader(class) = a(class), and c() opens the
 * picker and gives the pick as an Observable of one ImageRadioResultEvent (none when the user backs out). */
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.content.Intent;

import cn.finalteam.rxgalleryfinal.ui.MediaActivity;

import rx.Observable;
import rx.subjects.PublishSubject;

public class c_2 {

    private final Context context;
    private Class<? extends cn.finalteam.rxgalleryfinal.d.a_2> imageLoader;

    private c_2(Context context) {
        this.context = context;
    }

    /** with(context) */
    public static c_2 a(Context context) {
        return new c_2(context);
    }

    /** image(): pick images (the only kind the stand-in lists). */
    public c_2 a() {
        return this;
    }

    /** radio(): pick a single image (the only mode the stand-in has). */
    public c_2 b() {
        return this;
    }

    /** imageLoader(class): the loader the picker shows its thumbnails with. */
    public c_2 a(Class<? extends cn.finalteam.rxgalleryfinal.d.a_2> imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Opens the picker on subscription. */
    public Observable<cn.finalteam.rxgalleryfinal.g.a.a_2> c() {
        return Observable.defer(() -> {
            PublishSubject<cn.finalteam.rxgalleryfinal.g.a.a_2> result = PublishSubject.create();
            MediaActivity.pending = result;
            Intent intent = new Intent(context, MediaActivity.class);
            intent.putExtra(MediaActivity.EXTRA_IMAGE_LOADER, imageLoader);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return result.take(1);
        });
    }
}
