package app.data.model.response.identify;

import com.popew.smnfsms.WordsResponse;

public class CarIdentyResponse extends WordsResponse {
}
