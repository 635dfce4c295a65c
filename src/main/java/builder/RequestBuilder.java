package builder;

import com.pelvelor.gm.en.config.ThreeGmEnFlHouUrl;
import com.pelvelor.gm.en.x.http.ParamsBuilder;
import com.pelvelor.gm.en.x.http.RequestParams;
import com.pelvelor.gm.en.x.http.annotation.HttpRequest;

/** URL of a params class: ThreeGmEnFlHouUrl.HOST (as it is at request time) joined with its path. */
public class RequestBuilder implements ParamsBuilder {
    @Override
    public String buildUri(RequestParams params, HttpRequest httpRequest) {
        String host = ThreeGmEnFlHouUrl.HOST;
        String path = httpRequest.path();
        if (host.endsWith("/") && path.startsWith("/")) {
            return host + path.substring(1);
        }
        return host.endsWith("/") || path.startsWith("/") ? host + path : host + "/" + path;
    }
}
