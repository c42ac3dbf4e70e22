// Stand-in for the Giphy client's result (giphy.GiphyResult, not served): the parsed response, or null when the request failed.
package giphy;

public class GiphyResult {
    private final GiphyResponse response;

    public GiphyResult(GiphyResponse response) {
        this.response = response;
    }

    public GiphyResponse getResponse() {
        return response;
    }
}
