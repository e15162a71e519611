/*
 * Uploads a captured card image through BankCardOcrApi and maps each callback stage to
 * CardScanView. The waiting indicator wraps the request, which then ends in a scan result, an
 * empty-result failure or an error.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.helper.FinishableCallback;

public class CardScanPresenter implements Clearable {
	private final CardScanView mCardScanView;
	private final BankCardOcrApi mWalletCardScanModel;

	public CardScanPresenter(CardScanView cardScanView) {
		mCardScanView = cardScanView;
		mWalletCardScanModel = new BankCardOcrApi();
	}

	@Override
	public void clear() {
		mWalletCardScanModel.clearOcrCache();
	}

	public void handleSubmitResult(String imageData) {
		mWalletCardScanModel.uploadCardImage(imageData, new FinishableCallback<String[]>() {
			@Override
			public void onSuccess(String[] result, String httpCode) {
				// The first array element is used as the card number and the second as the bank
				// name passed to showScanResult.
				String CCISS = result[0];
				// An empty card number counts as a failed scan, so both the empty view and the
				// failure view are shown.
				if (StringUtil.isNull(CCISS)) {
					mCardScanView.showScanEmpty();
					mCardScanView.showScanFailure();
				} else {
					mCardScanView.showScanResult(CCISS, result[1]);
				}
			}

			@Override
			public void onSignError() {
				mCardScanView.showSignErrorToast();
			}

			@Override
			public void onStart() {
				mCardScanView.showWaiting();
			}

			@Override
			public void onCancel() {
				mCardScanView.showNetworkErrorToast();
			}

			@Override
			public void onFinish() {
				mCardScanView.hideWaiting();
			}

			@Override
			public void onCodeError(String errMsg, String httpCode) {
				mCardScanView.showError(errMsg);
				mCardScanView.showScanFailure();
			}
		});
	}
}
