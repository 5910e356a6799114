package callback

typealias AdResultAction = actions.AdResultAction
