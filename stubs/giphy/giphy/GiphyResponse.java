// Stand-in for the Giphy client's response model (giphy.GiphyResponse, not served): the gifs of a search or trending answer of the Giphy JSON API.
package giphy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GiphyResponse {
    public List<GifItem> gifList = new ArrayList<>();

    public static GiphyResponse parse(String json) throws Exception {
        GiphyResponse response = new GiphyResponse();
        JSONArray data = new JSONObject(json).getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject gif = data.getJSONObject(i);
            GifItem item = new GifItem();
            item.id = gif.optString("id");
            item.name = gif.optString("title");
            JSONObject images = gif.optJSONObject("images");
            item.gifImages = new GifImages();
            if (images != null) {
                item.gifImages.thumbnail = GifImage.parse(images.optJSONObject("fixed_width_small"));
                item.gifImages.preview = GifImage.parse(images.optJSONObject("fixed_width"));
                item.gifImages.mobile = GifImage.parse(images.optJSONObject("downsized"));
            }
            response.gifList.add(item);
        }
        return response;
    }

    public static class GifItem {
        public String id;
        public String name;
        public GifImages gifImages;
    }

    public static class GifImages {
        private GifImage thumbnail;
        private GifImage preview;
        private GifImage mobile;

        public GifImage getThumbnail() {
            return thumbnail;
        }

        public GifImage getPreview() {
            return preview;
        }

        public GifImage getMobile() {
            return mobile;
        }
    }

    public static class GifImage {
        private String url;
        private int width;
        private int height;
        private int size;

        static GifImage parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            GifImage image = new GifImage();
            image.url = json.optString("url");
            image.width = json.optInt("width");
            image.height = json.optInt("height");
            image.size = json.optInt("size");
            return image;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getSize() {
            return size;
        }
    }
}
