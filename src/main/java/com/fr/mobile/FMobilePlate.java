package com.fr.mobile;

import com.fr.fs.DefaultPlate;
import com.fr.mobile.service.FSMobileMainService;
import com.fr.mobile.service.FSMobileQRCodeService;
import com.fr.stable.fun.Service;

/**
 * 移动板块: 注册移动端的服务
 */
public class FMobilePlate extends DefaultPlate {

    public Service[] service4Register() {
        return new Service[]{
                new FSMobileMainService(),
                new FSMobileQRCodeService()
        };
    }
}
