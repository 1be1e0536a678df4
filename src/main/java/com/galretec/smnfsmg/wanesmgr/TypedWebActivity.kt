package com.galretec.smnfsmg.wanesmgr

// The web page screen opened with an Int "type" extra as well; type 0, the only one sent, shows the page as given.
class TypedWebActivity : WebPageActivity()
