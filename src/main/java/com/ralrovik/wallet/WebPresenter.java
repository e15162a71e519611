/*
 * Resolves the help page URL, records it in HelpCenterUrl and hands it to the view.
 */
package com.ralrovik.wallet;

public class WebPresenter implements Clearable {
	private final HelpPageView mView;
	private HelpCenterUrl mModel;

	public WebPresenter(HelpPageView view) {
		mView = view;
		mModel = new HelpCenterUrl();
	}

	@Override
	public void clear() {

	}

	public String getUrl() {
		return mModel.getUrl();
	}

	public void initWebView(String url) {
		// An empty url falls back to the help center URL; either way it is stored, so getUrl
		// returns it.
		if (StringUtil.isNull(url)) {
			url = mModel.getHelpCenterUrl();
		}
		mModel.setUrl(url);
		mView.initWebView(url);
	}

	public void setModel(HelpCenterUrl model) {
		mModel = model;
	}
}
