package ads.contract

import result.ResultContract

/**
 * Holder class for a pairing of contract and callback.
 */
class ContractPair<I, O>(
  val contract: ResultContract<I, O>,
  val callback: ResultCallback<O>,
)
