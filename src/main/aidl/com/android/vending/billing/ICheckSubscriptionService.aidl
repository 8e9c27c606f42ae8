package com.android.vending.billing;

interface ICheckSubscriptionService {
	void checkSubscription();
}
