package app.data.model.response.identify;

import com.popew.smnfsms.WordsResponse;

public class SealIdentyResponse extends WordsResponse {
}
