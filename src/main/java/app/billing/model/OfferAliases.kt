package app.billing.model

/** A product paired with one of its offers and that offer's purchase, if any. */
typealias Offer = billing.MOffer

/** The annual and monthly plans together. */
typealias SubscriptionBundle = billing.MSubscriptionBundle
